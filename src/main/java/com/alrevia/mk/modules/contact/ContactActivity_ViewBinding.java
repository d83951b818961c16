/*
 * Connects ContactActivity's annotated view fields to the views in a layout and later disconnects
 * them. The constructor finds each view by id under a source view, checks its type and stores it
 * in the matching field of the target. unbind reverses this by nulling every field, and it may
 * succeed only once per binding.
 */
package com.alrevia.mk.modules.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.SectionLocationView;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. Its null state is how a repeated unbind is detected.
   */
  private ContactActivity target;

  public ContactActivity_ViewBinding(ContactActivity target) {
    // The window's decor view is the root of the whole window, so views anywhere in the activity's
    // content can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(ContactActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type; the quoted field name
    // appears in the failure message when a view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.contact_message, "field 'messageEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.contact_email, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.contact_number, "field 'phoneEditText'", EditText.class);
    target.charCountView = Utils.findRequiredViewAsType(source, R.id.charCountView, "field 'charCountView'", TextView.class);
    target.contactLocationSection = Utils.findRequiredViewAsType(source, R.id.contactLocationSection, "field 'contactLocationSection'", SectionLocationView.class);
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so this binding holds nothing
    // afterwards.
    this.target = null;

    target.toolbar = null;
    target.messageEditText = null;
    target.nameEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.charCountView = null;
    target.contactLocationSection = null;
  }
}
