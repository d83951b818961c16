/*
 * Connects ShoppingCartCheckOrderActivity's view fields to its layout and wires five click
 * handlers to the activity's methods. The continue button calls onBuyClick. Both change-card
 * buttons share onClick. termsView and privacyPolicyView call onTermsClick and
 * onPrivacyPolicyClick. Each view that gets a listener is also kept in a private field of this
 * class. unbind() can then null the activity's fields, remove every listener and drop those views,
 * and it may run only once.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CustomCouponDiscountView;
import com.alrevia.mk.components.ToggleLabelView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShoppingCartCheckOrderActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), where it is the guard against a second call.
   */
  private ShoppingCartCheckOrderActivity target;

  /**
   * This field and the four after it exist only so unbind() can reach the views whose listeners it
   * must remove.
   */
  private View view7f0900c7;

  private View view7f09010e;

  private View view7f0900c8;

  private View view7f09048b;

  private View view7f090383;

  @UiThread
  public ShoppingCartCheckOrderActivity_ViewBinding(ShoppingCartCheckOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread
  public ShoppingCartCheckOrderActivity_ViewBinding(final ShoppingCartCheckOrderActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: it is found first as a plain
    // View, then cast to the field's class.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", StickyListHeadersListView.class);
    target.totalSum = Utils.findRequiredViewAsType(source, R.id.total_sum, "field 'totalSum'", TextView.class);
    // The description names both the field and the method, so an exception for a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onBuyClick'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", BannerButtonView.class);
    view7f09010e = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has processed
    // the previous one, which keeps a quick double tap from reaching onBuyClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick(p0);
      }
    });
    target.payCardRadio = Utils.findRequiredViewAsType(source, R.id.pay_card_radio, "field 'payCardRadio'", RadioButton.class);
    target.payWalletRadio = Utils.findRequiredViewAsType(source, R.id.pay_wallet_radio, "field 'payWalletRadio'", RadioButton.class);
    // changeCardButton and changeCardMonriButton both call the same onClick, so the activity must
    // tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.change_card_btn, "field 'changeCardButton' and method 'onClick'");
    target.changeCardButton = Utils.castView(view, R.id.change_card_btn, "field 'changeCardButton'", TextView.class);
    view7f0900c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_card_monri_btn, "field 'changeCardMonriButton' and method 'onClick'");
    target.changeCardMonriButton = Utils.castView(view, R.id.change_card_monri_btn, "field 'changeCardMonriButton'", TextView.class);
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payMonriRadio = Utils.findRequiredViewAsType(source, R.id.pay_monri, "field 'payMonriRadio'", RadioButton.class);
    target.layMonri = Utils.findRequiredViewAsType(source, R.id.lay_monri, "field 'layMonri'", LinearLayout.class);
    target.layCard = Utils.findRequiredViewAsType(source, R.id.lay_card, "field 'layCard'", LinearLayout.class);
    target.shippingAddr = Utils.findRequiredViewAsType(source, R.id.shipping_addr, "field 'shippingAddr'", LinearLayout.class);
    target.shippingAddrContainer = Utils.findRequiredViewAsType(source, R.id.shipping_addr_container, "field 'shippingAddrContainer'", LinearLayout.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressTextView'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.city_municipality_text, "field 'cityTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneTextView'", TextView.class);
    // changeAddressButton is bound only as a field; no listener is attached to it here.
    target.changeAddressButton = Utils.findRequiredViewAsType(source, R.id.change_btn, "field 'changeAddressButton'", TextView.class);
    target.toggleGiftView = Utils.findRequiredViewAsType(source, R.id.toggleGiftView, "field 'toggleGiftView'", ToggleLabelView.class);
    target.detailsOrderTitle = Utils.findRequiredViewAsType(source, R.id.detailsOrderTitle, "field 'detailsOrderTitle'", TextView.class);
    target.detailOrdersSum = Utils.findRequiredViewAsType(source, R.id.detailOrdersSum, "field 'detailOrdersSum'", TextView.class);
    target.detailOrdersType = Utils.findRequiredViewAsType(source, R.id.detailOrdersType, "field 'detailOrdersType'", TextView.class);
    target.detailOrdersTotal = Utils.findRequiredViewAsType(source, R.id.detailOrdersTotal, "field 'detailOrdersTotal'", TextView.class);
    target.detailsOrderLayout = Utils.findRequiredViewAsType(source, R.id.detailsOrderLayout, "field 'detailsOrderLayout'", LinearLayout.class);
    target.couponDiscountView = Utils.findRequiredViewAsType(source, R.id.couponDiscountView, "field 'couponDiscountView'", CustomCouponDiscountView.class);
    target.promotionCodeLayout = Utils.findRequiredViewAsType(source, R.id.promotionCodeLayout, "field 'promotionCodeLayout'", LinearLayout.class);
    target.promotionCodeDiscount = Utils.findRequiredViewAsType(source, R.id.promotionCodeDiscount, "field 'promotionCodeDiscount'", TextView.class);
    // termsView and privacyPolicyView are looked up only for their click methods, so no activity
    // field is set. A missing id still makes binding fail.
    view = Utils.findRequiredView(source, R.id.termsView, "method 'onTermsClick'");
    view7f09048b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyView, "method 'onPrivacyPolicyClick'");
    view7f090383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartCheckOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() find null and throw before touching any field.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.totalSum = null;
    target.continueButton = null;
    target.payCardRadio = null;
    target.payWalletRadio = null;
    target.changeCardButton = null;
    target.changeCardMonriButton = null;
    target.payMonriRadio = null;
    target.layMonri = null;
    target.layCard = null;
    target.shippingAddr = null;
    target.shippingAddrContainer = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.cityTextView = null;
    target.phoneTextView = null;
    target.changeAddressButton = null;
    target.toggleGiftView = null;
    target.detailsOrderTitle = null;
    target.detailOrdersSum = null;
    target.detailOrdersType = null;
    target.detailOrdersTotal = null;
    target.detailsOrderLayout = null;
    target.couponDiscountView = null;
    target.promotionCodeLayout = null;
    target.promotionCodeDiscount = null;

    // Removing each listener matters because the anonymous listeners hold the activity; the views
    // would otherwise keep it reachable after unbind.
    view7f09010e.setOnClickListener(null);
    view7f09010e = null;
    view7f0900c7.setOnClickListener(null);
    view7f0900c7 = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f09048b.setOnClickListener(null);
    view7f09048b = null;
    view7f090383.setOnClickListener(null);
    view7f090383 = null;
  }
}
