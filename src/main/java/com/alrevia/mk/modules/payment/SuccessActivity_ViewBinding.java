/*
 * Connects a SuccessActivity to its layout views. The constructor looks up thirteen required views
 * by id into the activity's fields. For the contact number, deals, try again and coupons views it
 * also attaches click listeners that call onSupportClick, onDealsClick, onTryAgainClick and
 * onCouponsClick. Those four views are kept here so unbind can detach their listeners. unbind may
 * run once: it clears the target, nulls all thirteen fields and removes the listeners.
 */
package com.alrevia.mk.modules.payment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;

public class SuccessActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call detects this and throws.
     */
    private SuccessActivity target;
    
    /**
     * Kept so unbind can clear its listener; the activity may have replaced that listener in its
     * failure state, and unbind clears whichever one is set.
     */
    private View contactNumberView;
    
    private View successDealsButtonView;
    
    private View failTryAgainButtonView;
    
    private View successCouponsButtonView;
    
    /**
     * Searches from the window's decor view, so the activity's content view must be set first.
     */
    public SuccessActivity_ViewBinding(SuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
        this.target = target;
        
        View view;
        // Required lookups throw if the id is absent or the view has another class, naming the
        // quoted field in the error.
        target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottomText, "field 'bottomText'", TextView.class);
        target.contactText = Utils.findRequiredViewAsType(source, R.id.contactText, "field 'contactText'", TextView.class);
        // The contact number is both a field and a click target: one lookup, then a cast to
        // TextView for the field.
        view = Utils.findRequiredView(source, R.id.contactNumber, "field 'contactNumber' and method 'onSupportClick'");
        target.contactNumber = Utils.castView(view, R.id.contactNumber, "field 'contactNumber'", TextView.class);
        contactNumberView = view;
        // Debounced: a tap that lands before the shared re-enable, posted by an earlier click, has
        // run on the main thread is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSupportClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.successDealsButton, "field 'successDealsButton' and method 'onDealsClick'");
        target.successDealsButton = Utils.castView(view, R.id.successDealsButton, "field 'successDealsButton'", Button.class);
        successDealsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDealsClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.failTryAgainButton, "field 'failTryAgainButton' and method 'onTryAgainClick'");
        target.failTryAgainButton = Utils.castView(view, R.id.failTryAgainButton, "field 'failTryAgainButton'", Button.class);
        failTryAgainButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryAgainClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.successCouponsButton, "field 'successCouponsButton' and method 'onCouponsClick'");
        target.successCouponsButton = Utils.castView(view, R.id.successCouponsButton, "field 'successCouponsButton'", Button.class);
        successCouponsButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCouponsClick(p0);
            }
        });
        // The three banner buttons get no listener here; the activity attaches its own in
        // onCreate.
        target.btnMyOrders = Utils.findRequiredViewAsType(source, R.id.btnMyOrders, "field 'btnMyOrders'", BannerButtonView.class);
        target.btnMyCoupons = Utils.findRequiredViewAsType(source, R.id.btnMyCoupons, "field 'btnMyCoupons'", BannerButtonView.class);
        target.btnAllDeals = Utils.findRequiredViewAsType(source, R.id.btnAllDeals, "field 'btnAllDeals'", BannerButtonView.class);
        target.errorTimeoutLayout = Utils.findRequiredViewAsType(source, R.id.errorTimeoutLayout, "field 'errorTimeoutLayout'", RelativeLayout.class);
        target.contactSuccessLayout = Utils.findRequiredViewAsType(source, R.id.contactSuccessLayout, "field 'contactSuccessLayout'", LinearLayout.class);
    }
    
    @Override
    public void unbind() {
        // The local copy lets the null check catch a repeated unbind after the field below is
        // cleared.
        SuccessActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.topText = null;
        target.image = null;
        target.bottomText = null;
        target.contactText = null;
        target.contactNumber = null;
        target.successDealsButton = null;
        target.failTryAgainButton = null;
        target.successCouponsButton = null;
        target.btnMyOrders = null;
        target.btnMyCoupons = null;
        target.btnAllDeals = null;
        target.errorTimeoutLayout = null;
        target.contactSuccessLayout = null;
        
        // Detaching listeners releases the handlers, which hold the activity, from views that
        // might outlive it.
        contactNumberView.setOnClickListener(null);
        contactNumberView = null;
        successDealsButtonView.setOnClickListener(null);
        successDealsButtonView = null;
        failTryAgainButtonView.setOnClickListener(null);
        failTryAgainButtonView = null;
        successCouponsButtonView.setOnClickListener(null);
        successCouponsButtonView = null;
    }
}
