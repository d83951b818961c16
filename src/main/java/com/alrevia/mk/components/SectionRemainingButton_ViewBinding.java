/*
 * ButterKnife binding for SectionRemainingButton. The constructor finds thirteen views in source,
 * casts each into the target's field and puts debounced listeners on four of them: btnAllMenu,
 * btnItemBuy, btnAddToCart and shopCompany, each calling its matching @OnClick method. The lookups
 * throw when an id is missing or its view has the wrong class, so the inflated layout must contain
 * all thirteen with matching types. unbind nulls every field, strips the four listeners and may
 * run only once.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SectionRemainingButton_ViewBinding implements Unbinder {
  private SectionRemainingButton target;

  /**
   * One saved reference per clickable view, so unbind can clear each listener after the target's
   * fields have been nulled.
   */
  private View allMenuClickView;

  private View buyClickView;

  private View addClickView;

  private View shopClickView;

  public SectionRemainingButton_ViewBinding(SectionRemainingButton target) {
    this(target, target);
  }

  public SectionRemainingButton_ViewBinding(final SectionRemainingButton target, View source) {
    this.target = target;

    View view;
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.itemTime, "field 'itemTime'", TextView.class);
    target.itemTimeIcon = Utils.findRequiredViewAsType(source, R.id.itemTimeIcon, "field 'itemTimeIcon'", ImageView.class);
    target.itemTimeBottom = Utils.findRequiredViewAsType(source, R.id.itemTimeBottom, "field 'itemTimeBottom'", TextView.class);
    target.itemBuyButton = Utils.findRequiredViewAsType(source, R.id.itemBuyButton, "field 'itemBuyButton'", BannerButtonView.class);
    // Clickable views are fetched as plain Views first, so the same object is both cast into the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.btnAllMenu, "field 'btnAllMenu' and method 'onAllMenuClick'");
    target.btnAllMenu = Utils.castView(view, R.id.btnAllMenu, "field 'btnAllMenu'", BannerButtonView.class);
    allMenuClickView = view;
    // Debounced, so taps in quick succession reach onAllMenuClick, and through it the shop
    // listener, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllMenuClick(p0);
      }
    });
    target.itemButtonLayout = Utils.findRequiredViewAsType(source, R.id.itemButtonLayout, "field 'itemButtonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnItemBuy, "field 'btnItemBuy' and method 'onBuyClick'");
    target.btnItemBuy = Utils.castView(view, R.id.btnItemBuy, "field 'btnItemBuy'", BannerButtonView.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddToCart, "field 'btnAddtoCart' and method 'onAddClick'");
    target.btnAddtoCart = Utils.castView(view, R.id.btnAddToCart, "field 'btnAddtoCart'", BannerButtonView.class);
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
    target.btnItemVariantsList = Utils.findRequiredViewAsType(source, R.id.btnItemVariantsList, "field 'btnItemVariantsList'", BannerButtonView.class);
    target.cartBadge = Utils.findRequiredViewAsType(source, R.id.cart_badge, "field 'cartBadge'", TextView.class);
    target.frameCart = Utils.findRequiredViewAsType(source, R.id.frameCart, "field 'frameCart'", FrameLayout.class);
    target.shoppingCartImage = Utils.findRequiredViewAsType(source, R.id.shoppingCratImage, "field 'shoppingCartImage'", ImageView.class);
    // shopCompany and btnAllMenu both end up at the shop listener: onShopClick passes false and
    // onAllMenuClick passes true.
    view = Utils.findRequiredView(source, R.id.shopCompany, "field 'shopCompany' and method 'onShopClick'");
    target.shopCompany = Utils.castView(view, R.id.shopCompany, "field 'shopCompany'", ImageView.class);
    shopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SectionRemainingButton target = this.target;
    // Throws on a second call, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTime = null;
    target.itemTimeIcon = null;
    target.itemTimeBottom = null;
    target.itemBuyButton = null;
    target.btnAllMenu = null;
    target.itemButtonLayout = null;
    target.btnItemBuy = null;
    target.btnAddtoCart = null;
    target.btnItemVariantsList = null;
    target.cartBadge = null;
    target.frameCart = null;
    target.shoppingCartImage = null;
    target.shopCompany = null;

    // Listener removal uses the saved references, since the target's fields were already nulled
    // above. Clearing them removes each view's link back to the target.
    allMenuClickView.setOnClickListener(null);
    allMenuClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
    shopClickView.setOnClickListener(null);
    shopClickView = null;
  }
}
