/*
 * Connects a CouponActivity to the views in its layout and sends clicks on three of those views to
 * its handlers. The constructor looks up each required view under the given root, casts it to the
 * field's type and stores it on the target. It then attaches debouncing click listeners to the
 * send, dismiss and header views, and keeps those three views in fields so the listeners can be
 * removed later. unbind reverses this by clearing the target reference, nulling every bound field
 * and detaching the listeners, and a second call throws.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;

public class CouponActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private CouponActivity target;

  /**
   * Send button, kept so unbind can detach its click listener.
   */
  private View view7f0903f9;

  private View view7f09017a;

  private View view7f09011f;

  /**
   * Uses the window's decor view as the search root, so every id must be found somewhere in the
   * activity's whole view tree.
   */
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and castView throws if the view
    // is not of the field's type, so a layout mismatch fails at bind time rather than on first
    // use.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'");
    target.toolbarTitle = Utils.castView(view, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponImage, "field 'couponImage'");
    target.couponImage =
        Utils.castView(view, R.id.couponImage, "field 'couponImage'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.couponTitle, "field 'couponTitle'");
    target.couponTitle = Utils.castView(view, R.id.couponTitle, "field 'couponTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponVariantName, "field 'couponVariantName'");
    target.couponVariantName =
        Utils.castView(view, R.id.couponVariantName, "field 'couponVariantName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponCompany, "field 'couponCompany'");
    target.couponCompany =
        Utils.castView(view, R.id.couponCompany, "field 'couponCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponItemNumber, "field 'couponItemNumber'");
    target.couponItemNumber =
        Utils.castView(view, R.id.couponItemNumber, "field 'couponItemNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.couponHolder, "field 'couponHolder'");
    target.couponHolder =
        Utils.castView(view, R.id.couponHolder, "field 'couponHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.expiresView, "field 'expiresView'");
    target.expiresView =
        Utils.castView(view, R.id.expiresView, "field 'expiresView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.adjustView, "field 'adjustView'");
    // adjustView is held as a plain View, so no cast is made and a view of any type with this id
    // is accepted.
    target.adjustView = view;
    view =
        Utils.findRequiredView(
            source, R.id.sendCouponsButton, "field 'sendCouponsButton' and method 'onSendClick'");
    target.sendCouponsButton =
        Utils.castView(view, R.id.sendCouponsButton, "field 'sendCouponsButton'", BannerButtonView.class);
    // Stored so unbind can remove the listener; the anonymous listener captures target, so while
    // it stays attached the view keeps the activity reachable.
    view7f0903f9 = view;
    // DebouncingOnClickListener ignores a click that follows the previous one too closely, so a
    // quick double tap calls onSendClick only once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onSendClick(clicked);
          }
        });
    view =
        Utils.findRequiredView(
            source,
            R.id.dismissCheckedButton,
            "field 'dismissCheckedButton' and method 'onDismissClick'");
    target.dismissCheckedButton =
        Utils.castView(view, R.id.dismissCheckedButton, "field 'dismissCheckedButton'", ImageButton.class);
    view7f09017a = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onDismissClick(clicked);
          }
        });
    // couponHeader has no field on the activity and only its click is bound, so the field stored
    // next is the only reference kept to this view.
    view = Utils.findRequiredView(source, R.id.couponHeader, "method 'onHeaderClick'");
    view7f09011f = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onHeaderClick(clicked);
          }
        });
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // Copying target into a local first lets the fields below be cleared after this.target is set
    // to null; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.couponImage = null;
    target.couponTitle = null;
    target.couponVariantName = null;
    target.couponCompany = null;
    target.couponItemNumber = null;
    target.couponHolder = null;
    target.expiresView = null;
    target.adjustView = null;
    target.sendCouponsButton = null;
    target.dismissCheckedButton = null;

    // Listeners are detached after the fields are cleared; each stored view was set by the
    // constructor, so this assumes binding completed.
    view7f0903f9.setOnClickListener(null);
    view7f0903f9 = null;
    view7f09017a.setOnClickListener(null);
    view7f09017a = null;
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
  }
}
