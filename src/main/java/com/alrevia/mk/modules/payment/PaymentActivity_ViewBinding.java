/*
 * Connects a PaymentActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. It also wires the buy button, the terms view
 * and the privacy policy view to the activity's onButtonClick, onTermsClick and
 * onPrivacyPolicyClick methods. Those three clickable views are also kept in this object so unbind
 * can detach their listeners later. unbind clears the target reference, nulls every activity field
 * it set and removes the listeners; a second call throws.
 */
package com.alrevia.mk.modules.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.components.ToggleLabelView;

public class PaymentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    private PaymentActivity target;
    
    /**
     * Kept only so unbind can remove the listener; the activity's own field for the same view is
     * nulled separately.
     */
    private View paymentButtonView;
    
    private View termsView;
    
    private View privacyPolicyView;
    
    /**
     * Searches from the window's decor view, so the activity's content view must already be set,
     * or the required lookups below fail.
     */
    public PaymentActivity_ViewBinding(PaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
        this.target = target;
        
        // Reused for each clickable view, holding the raw view while its listener is attached and,
        // for the buy button, before the cast to the field type.
        View view;
        // Each required lookup throws if the id is absent from the tree or the view has another
        // class; the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
        target.dealImage = Utils.findRequiredViewAsType(source, R.id.dealImage, "field 'dealImage'", ImageView.class);
        target.dealDescription = Utils.findRequiredViewAsType(source, R.id.dealDescription, "field 'dealDescription'", TextView.class);
        target.dealDescriptionParent = Utils.findRequiredViewAsType(source, R.id.dealDescriptionParent, "field 'dealDescriptionParent'", TextView.class);
        target.itemCompany = Utils.findRequiredViewAsType(source, R.id.itemCompany, "field 'itemCompany'", TextView.class);
        target.methodSpinner = Utils.findRequiredViewAsType(source, R.id.payMethodSpinner, "field 'methodSpinner'", CustomSpinnerView.class);
        target.rememberedCardView = Utils.findRequiredViewAsType(source, R.id.rememberedCardView, "field 'rememberedCardView'", CustomSpinnerView.class);
        target.quantitySpinner = Utils.findRequiredViewAsType(source, R.id.quantitySpinner, "field 'quantitySpinner'", CustomSpinnerView.class);
        target.toggleGiftView = Utils.findRequiredViewAsType(source, R.id.toggleGiftView, "field 'toggleGiftView'", ToggleLabelView.class);
        target.paymentPricePerCoupon = Utils.findRequiredViewAsType(source, R.id.paymentPricePerCoupon, "field 'paymentPricePerCoupon'", TextView.class);
        target.paymentTotal = Utils.findRequiredViewAsType(source, R.id.paymentTotal, "field 'paymentTotal'", TextView.class);
        // The buy button is both a field and a click target, so it is looked up once and then cast
        // to BannerButtonView for the field.
        view = Utils.findRequiredView(source, R.id.paymentButton, "field 'paymentBuyButton' and method 'onButtonClick'");
        target.paymentBuyButton = Utils.castView(view, R.id.paymentButton, "field 'paymentBuyButton'", BannerButtonView.class);
        paymentButtonView = view;
        // The debouncing listener ignores a tap that arrives before the re-enable posted by an
        // earlier click has run on the main thread. The flag is shared, so a quick second tap on
        // the terms or privacy view is dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        target.itemDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.itemDiscountedPrice, "field 'itemDiscountedPrice'", TextView.class);
        target.paymentTotalButtonView = Utils.findRequiredViewAsType(source, R.id.paymentTotalButtonView, "field 'paymentTotalButtonView'", TextView.class);
        target.shippingTxt = Utils.findRequiredViewAsType(source, R.id.shippingTxt, "field 'shippingTxt'", TextView.class);
        target.shippingLayout = Utils.findRequiredViewAsType(source, R.id.shippingLayout, "field 'shippingLayout'", LinearLayout.class);
        target.shippingInfo = Utils.findRequiredViewAsType(source, R.id.shippingInfo, "field 'shippingInfo'", TextView.class);
        target.checkLayout = Utils.findRequiredViewAsType(source, R.id.checkLayout, "field 'checkLayout'", LinearLayout.class);
        target.checkShipping = Utils.findRequiredViewAsType(source, R.id.checkShipping, "field 'checkShipping'", ToggleLabelView.class);
        target.shippingLabel = Utils.findRequiredViewAsType(source, R.id.shippingLabel, "field 'shippingLabel'", TextView.class);
        target.changeTxt = Utils.findRequiredViewAsType(source, R.id.changeTxt, "field 'changeTxt'", TextView.class);
        // Terms and privacy views have no activity field; they are looked up only to attach click
        // handlers.
        view = Utils.findRequiredView(source, R.id.termsView, "method 'onTermsClick'");
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacyPolicyView, "method 'onPrivacyPolicyClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyPolicyClick(p0);
            }
        });
    }
    
    @Override
    public void unbind() {
        // Reading into a local lets the null check catch a repeated call once this.target has been
        // cleared below.
        PaymentActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.toolbar = null;
        target.contentLayout = null;
        target.dealImage = null;
        target.dealDescription = null;
        target.dealDescriptionParent = null;
        target.itemCompany = null;
        target.methodSpinner = null;
        target.rememberedCardView = null;
        target.quantitySpinner = null;
        target.toggleGiftView = null;
        target.paymentPricePerCoupon = null;
        target.paymentTotal = null;
        target.paymentBuyButton = null;
        target.itemDiscountedPrice = null;
        target.paymentTotalButtonView = null;
        target.shippingTxt = null;
        target.shippingLayout = null;
        target.shippingInfo = null;
        target.checkLayout = null;
        target.checkShipping = null;
        target.shippingLabel = null;
        target.changeTxt = null;
        
        // Removing listeners releases the anonymous handlers, each of which holds the activity,
        // from views that might still be referenced elsewhere.
        paymentButtonView.setOnClickListener(null);
        paymentButtonView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
