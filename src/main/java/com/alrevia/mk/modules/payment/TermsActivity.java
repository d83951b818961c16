/*
 * Shows the static activity_terms layout with no logic of its own; back closes it by calling
 * finish directly.
 */
package com.alrevia.mk.modules.payment;

import android.os.Bundle;

import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;

public class TermsActivity extends BaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
