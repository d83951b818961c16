/*
 * Connects ProfileActivity's toolbar, scroll container, header views, editable profile fields and
 * spinners to the views under a root view, and clears them on unbind. The one-argument constructor
 * takes the window's decor view as the root, so it must run after the activity's content view is
 * set. Every field is required: a missing id or a view of the wrong class stops binding with an
 * exception whose message names the field. unbind may be called once, and afterwards every listed
 * view field is null.
 */
package com.alrevia.mk.modules.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.manuelpeinado.fadingactionbar.view.ObservableScrollView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held only from construction to unbind; null marks a binding already cleared.
   */
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Delegates with the decor view, which contains the content layout as well as the window's own
    // decoration.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first failure aborts the constructor with earlier fields
    // already assigned and later ones untouched.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    // The header fields read differently named ids: headerImageView, headerNameView,
    // headerEmailView and headerBagView come from profileImageView, profileNameView,
    // profileEmailView and profileBagView.
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'headerImageView'", ImageView.class);
    target.headerNameView = Utils.findRequiredViewAsType(source, R.id.profileNameView, "field 'headerNameView'", TextView.class);
    target.headerEmailView = Utils.findRequiredViewAsType(source, R.id.profileEmailView, "field 'headerEmailView'", TextView.class);
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.profileEmail, "field 'profileEmail'", EditText.class);
    target.profileDate = Utils.findRequiredViewAsType(source, R.id.profileDate, "field 'profileDate'", EditText.class);
    target.headerBagView = Utils.findRequiredViewAsType(source, R.id.profileBagView, "field 'headerBagView'", TextView.class);
    target.profileName = Utils.findRequiredViewAsType(source, R.id.profileName, "field 'profileName'", EditText.class);
    target.profileSurname = Utils.findRequiredViewAsType(source, R.id.profileSurname, "field 'profileSurname'", EditText.class);
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.genderSpinner, "field 'genderSpinner'", CustomSpinnerView.class);
    target.profilePhone = Utils.findRequiredViewAsType(source, R.id.profilePhone, "field 'profilePhone'", EditText.class);
    target.profileAddress = Utils.findRequiredViewAsType(source, R.id.profileAddress, "field 'profileAddress'", EditText.class);
    target.profileStateNumber = Utils.findRequiredViewAsType(source, R.id.profileStateNumber, "field 'profileStateNumber'", EditText.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.citySpinner, "field 'citySpinner'", CustomSpinnerView.class);
    target.municipalitySpinner = Utils.findRequiredViewAsType(source, R.id.municipalitySpinner, "field 'municipalitySpinner'", CustomSpinnerView.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", CustomSpinnerView.class);
    target.carSpinner = Utils.findRequiredViewAsType(source, R.id.carSpinner, "field 'carSpinner'", CustomSpinnerView.class);
    target.kidsSpinner = Utils.findRequiredViewAsType(source, R.id.kidsSpinner, "field 'kidsSpinner'", CustomSpinnerView.class);
    // The six question spinners come from the numbered ids q3Spinner through q8Spinner. The field
    // name in the error text, not the id, tells which one failed.
    target.ownHomeSpinner = Utils.findRequiredViewAsType(source, R.id.q3Spinner, "field 'ownHomeSpinner'", CustomSpinnerView.class);
    target.sportSpinner = Utils.findRequiredViewAsType(source, R.id.q4Spinner, "field 'sportSpinner'", CustomSpinnerView.class);
    target.employmentSpinner = Utils.findRequiredViewAsType(source, R.id.q5Spinner, "field 'employmentSpinner'", CustomSpinnerView.class);
    target.educationSpinner = Utils.findRequiredViewAsType(source, R.id.q6Spinner, "field 'educationSpinner'", CustomSpinnerView.class);
    target.relationshipSpinner = Utils.findRequiredViewAsType(source, R.id.q7Spinner, "field 'relationshipSpinner'", CustomSpinnerView.class);
    target.incomeSpinner = Utils.findRequiredViewAsType(source, R.id.q8Spinner, "field 'incomeSpinner'", CustomSpinnerView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call throws here before touching any field, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list matches the constructor's, so each bound view reference is released and the
    // activity no longer keeps its views.
    target.toolbar = null;
    target.mainLayout = null;
    target.scrollView = null;
    target.headerImageView = null;
    target.headerNameView = null;
    target.headerEmailView = null;
    target.profileEmail = null;
    target.profileDate = null;
    target.headerBagView = null;
    target.profileName = null;
    target.profileSurname = null;
    target.genderSpinner = null;
    target.profilePhone = null;
    target.profileAddress = null;
    target.profileStateNumber = null;
    target.citySpinner = null;
    target.municipalitySpinner = null;
    target.countrySpinner = null;
    target.carSpinner = null;
    target.kidsSpinner = null;
    target.ownHomeSpinner = null;
    target.sportSpinner = null;
    target.employmentSpinner = null;
    target.educationSpinner = null;
    target.relationshipSpinner = null;
    target.incomeSpinner = null;
  }
}
