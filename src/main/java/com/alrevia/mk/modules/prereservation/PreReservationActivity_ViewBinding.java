/*
 * Generated ButterKnife binder that wires PreReservationActivity's layout to the activity's fields
 * and click handlers. The constructor looks up each view by id, casts it to the field's declared
 * type and assigns it. For five views it attaches a debouncing click listener that forwards to a
 * handler method on the activity. unbind() reverses this exactly once: it nulls every field,
 * removes every listener and drops its own references, so the activity keeps no views after its
 * layout is torn down.
 */
package com.alrevia.mk.modules.prereservation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CheckInOutView;

public class PreReservationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), which nulls it; a null target is how a second unbind() call is detected.
   */
  private PreReservationActivity target;

  /**
   * Each of these five fields keeps a clickable view only so unbind() can remove its listener
   * later.
   */
  private View checkInOutClickView;

  private View periodLayoutClickView;

  private View optionsLayoutClickView;

  private View successButtonClickView;

  private View submitButtonClickView;

  /**
   * Uses the window's decor view as the search root, so every id below must be somewhere in the
   * activity's content view hierarchy.
   */
  public PreReservationActivity_ViewBinding(PreReservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreReservationActivity_ViewBinding(final PreReservationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted description into the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.preResLayout = Utils.findRequiredViewAsType(source, R.id.preResLayout, "field 'preResLayout'", LinearLayout.class);
    target.nameInputField = Utils.findRequiredViewAsType(source, R.id.nameInputField, "field 'nameInputField'", EditText.class);
    target.emailInputField = Utils.findRequiredViewAsType(source, R.id.emailInputField, "field 'emailInputField'", EditText.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showMore, "field 'showMore'", ImageView.class);
    // The view is found untyped first because it serves both as the field and as the click source;
    // castView then checks the type for the field.
    view = Utils.findRequiredView(source, R.id.checkInOutView, "field 'checkInOutView' and method 'onCheckInOutClick'");
    target.checkInOutView = Utils.castView(view, R.id.checkInOutView, "field 'checkInOutView'", CheckInOutView.class);
    checkInOutClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been dispatched, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckInOutClick(p0);
      }
    });
    target.childContainer = Utils.findRequiredViewAsType(source, R.id.childContainer, "field 'childContainer'", LinearLayout.class);
    target.commentInputField = Utils.findRequiredViewAsType(source, R.id.commentInputField, "field 'commentInputField'", EditText.class);
    target.charCountView = Utils.findRequiredViewAsType(source, R.id.charCountView, "field 'charCountView'", TextView.class);
    target.submitLayout = Utils.findRequiredViewAsType(source, R.id.submitLayout, "field 'submitLayout'", LinearLayout.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.successLayout, "field 'successLayout'", LinearLayout.class);
    target.successText = Utils.findRequiredViewAsType(source, R.id.successText, "field 'successText'", TextView.class);
    target.quantityLayout = Utils.findRequiredViewAsType(source, R.id.quantityLayout, "field 'quantityLayout'", LinearLayout.class);
    target.variantName = Utils.findRequiredViewAsType(source, R.id.variantName, "field 'variantName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.periodLayout, "field 'periodLayout' and method 'onCheckInOutLayoutClick'");
    target.periodLayout = Utils.castView(view, R.id.periodLayout, "field 'periodLayout'", LinearLayout.class);
    periodLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckInOutLayoutClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The handler OnShowMoreClick takes no View, so the click source is not passed on.
    view = Utils.findRequiredView(source, R.id.optionsLayout, "field 'optionsLayout' and method 'OnShowMoreClick'");
    target.optionsLayout = Utils.castView(view, R.id.optionsLayout, "field 'optionsLayout'", LinearLayout.class);
    optionsLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnShowMoreClick();
      }
    });
    target.optionHeader = Utils.findRequiredViewAsType(source, R.id.optionHeader, "field 'optionHeader'", TextView.class);
    // successButton and submitButton have no field on the activity; only their listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.successButton, "method 'onSuccessOkClick'");
    successButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuccessOkClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onSubmitClick'");
    submitButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreReservationActivity target = this.target;
    // A repeated unbind() fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before its fields, so the binder is marked used even if a later step
    // throws.
    this.target = null;

    target.toolbar = null;
    target.preResLayout = null;
    target.nameInputField = null;
    target.emailInputField = null;
    target.showMore = null;
    target.checkInOutView = null;
    target.childContainer = null;
    target.commentInputField = null;
    target.charCountView = null;
    target.submitLayout = null;
    target.successLayout = null;
    target.successText = null;
    target.quantityLayout = null;
    target.variantName = null;
    target.periodLayout = null;
    target.scrollView = null;
    target.optionsLayout = null;
    target.optionHeader = null;

    // Listeners are removed because the anonymous listeners hold the activity as target; otherwise
    // a view outliving the activity would keep it alive.
    checkInOutClickView.setOnClickListener(null);
    checkInOutClickView = null;
    periodLayoutClickView.setOnClickListener(null);
    periodLayoutClickView = null;
    optionsLayoutClickView.setOnClickListener(null);
    optionsLayoutClickView = null;
    successButtonClickView.setOnClickListener(null);
    successButtonClickView = null;
    submitButtonClickView.setOnClickListener(null);
    submitButtonClickView = null;
  }
}
