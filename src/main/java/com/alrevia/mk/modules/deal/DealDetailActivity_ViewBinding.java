/*
 * Connects DealDetailActivity's view fields to views found by ID under a root view, attaches click
 * handlers to the pre-reservation and gift fields, and later undoes both. The two-argument
 * constructor does every lookup at once and fails at the first required view that is missing or of
 * the wrong class. unbind may then be called once, after which the activity's view fields are null
 * and the two click targets no longer call back into the activity.
 */
package com.alrevia.mk.modules.deal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.IconLabelView;
import com.alrevia.mk.components.SectionConditionView;
import com.alrevia.mk.components.SectionHeaderView;
import com.alrevia.mk.components.SectionImagePager;
import com.alrevia.mk.components.SectionLocationView;
import com.alrevia.mk.components.SectionRemainingButton;
import com.alrevia.mk.components.SectionTextView;
import com.alrevia.mk.components.SectionVariantsView;
import com.alrevia.mk.components.SimilarDealsView;
import com.manuelpeinado.fadingactionbar.view.ObservableScrollView;

public class DealDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private DealDetailActivity target;

  /**
   * Kept so unbind can remove the listener set on the pre-reservation view; giftClickView plays
   * the same role for the gift view.
   */
  private View preReservationClickView;

  private View giftClickView;

  public DealDetailActivity_ViewBinding(DealDetailActivity target) {
    // Uses the window's decor view as the search root, so every ID below must be in the activity's
    // content by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DealDetailActivity_ViewBinding(final DealDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the ID is absent or the view is
    // not of the given class, so a layout change that drops or retypes one of these views fails
    // here rather than later on first use.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.itemImageSection = Utils.findRequiredViewAsType(source, R.id.itemImagePagerSection, "field 'itemImageSection'", SectionImagePager.class);
    target.itemHeaderView = Utils.findRequiredViewAsType(source, R.id.itemHeaderView, "field 'itemHeaderView'", SectionHeaderView.class);
    target.itemVariantsView = Utils.findRequiredViewAsType(source, R.id.itemVariantsView, "field 'itemVariantsView'", SectionVariantsView.class);
    target.shippingSection = Utils.findRequiredViewAsType(source, R.id.shippingSection, "field 'shippingSection'", SectionTextView.class);
    target.itemOfferSection = Utils.findRequiredViewAsType(source, R.id.itemOfferSection, "field 'itemOfferSection'", SectionTextView.class);
    target.foodDeliverySection = Utils.findRequiredViewAsType(source, R.id.foodDeliverySection, "field 'foodDeliverySection'", SectionTextView.class);
    target.conditionSection = Utils.findRequiredViewAsType(source, R.id.itemConditionSection, "field 'conditionSection'", SectionConditionView.class);
    // Found as a plain View first because the same view is needed both as the typed field and as
    // the click target; the description names both uses so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.preReservationField, "field 'preReservationField' and method 'onReservationClick'");
    target.preReservationField = Utils.castView(view, R.id.preReservationField, "field 'preReservationField'", IconLabelView.class);
    preReservationClickView = view;
    // The debouncing listener drops extra clicks that arrive before its reset runs, so rapid taps
    // reach onReservationClick once instead of several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReservationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.giftField, "field 'giftField' and method 'onGiftClick'");
    target.giftField = Utils.castView(view, R.id.giftField, "field 'giftField'", IconLabelView.class);
    giftClickView = view;
    // Same pattern as above for the gift view, forwarding clicks to onGiftClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClick(p0);
      }
    });
    target.itemDescriptionSection = Utils.findRequiredViewAsType(source, R.id.itemDescriptionSection, "field 'itemDescriptionSection'", SectionTextView.class);
    target.itemCompanyProfileSection = Utils.findRequiredViewAsType(source, R.id.itemCompanyProfileSection, "field 'itemCompanyProfileSection'", SectionTextView.class);
    target.itemShippingInfoSection = Utils.findRequiredViewAsType(source, R.id.itemShippingInfoSection, "field 'itemShippingInfoSection'", SectionTextView.class);
    target.itemLocationSection = Utils.findRequiredViewAsType(source, R.id.itemLocationSection, "field 'itemLocationSection'", SectionLocationView.class);
    target.favouriteFab = Utils.findRequiredViewAsType(source, R.id.favouriteFab, "field 'favouriteFab'", FloatingActionButton.class);
    target.similarDealsView = Utils.findRequiredViewAsType(source, R.id.similarDealsView, "field 'similarDealsView'", SimilarDealsView.class);
    target.buttonSection = Utils.findRequiredViewAsType(source, R.id.remainingButtonSection, "field 'buttonSection'", SectionRemainingButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.imgBadgeLeft = Utils.findRequiredViewAsType(source, R.id.imgBadgeLeft, "field 'imgBadgeLeft'", ImageView.class);
    target.btnItemVariantsList = Utils.findRequiredViewAsType(source, R.id.btnItemVariantsList, "field 'btnItemVariantsList'", BannerButtonView.class);
  }

  @Override
  public void unbind() {
    DealDetailActivity target = this.target;
    // Reading and nulling target first makes unbind one-shot: a second call throws instead of
    // touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.itemImageSection = null;
    target.itemHeaderView = null;
    target.itemVariantsView = null;
    target.shippingSection = null;
    target.itemOfferSection = null;
    target.foodDeliverySection = null;
    target.conditionSection = null;
    target.preReservationField = null;
    target.giftField = null;
    target.itemDescriptionSection = null;
    target.itemCompanyProfileSection = null;
    target.itemShippingInfoSection = null;
    target.itemLocationSection = null;
    target.favouriteFab = null;
    target.similarDealsView = null;
    target.buttonSection = null;
    target.scrollView = null;
    target.imgBadgeLeft = null;
    target.btnItemVariantsList = null;

    // Listeners are removed as well as references so the views, if they outlive the activity, no
    // longer hold handlers that call into it; this must run before the two view references are
    // nulled.
    preReservationClickView.setOnClickListener(null);
    preReservationClickView = null;
    giftClickView.setOnClickListener(null);
    giftClickView = null;
  }
}
