/*
 * Inflates a customer-support layout into this LinearLayout. Clicking the customerSupportView view
 * shows the support dialog through UiUtil, using this view's context.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.util.UiUtil;

public class CustomerSupportView extends LinearLayout {
    public CustomerSupportView(Context context) {
        super(context);
        init();
    }

    public CustomerSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerSupportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_customer_support, this, true);
        // Binding connects the annotated onCustomerClick to the inflated view's click listener, so
        // it must follow inflation.
        ButterKnife.bind(this);
    }

    
    @OnClick(R.id.customerSupportView)
    public void onCustomerClick(View view) {
        UiUtil.showCustomerSupportDialog(getContext());
    }
}
