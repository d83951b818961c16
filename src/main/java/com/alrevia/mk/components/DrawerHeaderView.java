/*
 * Shows the navigation drawer header with login and register text views. Both clicks go to one
 * OnHeaderLoginClickListener, with true for login and false for register, so the caller tells them
 * apart by the flag. The listener must be set before the user can tap either text.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;

public class DrawerHeaderView extends LinearLayout {

    @BindView(R.id.tv_login)
    TextView tv_login;

    @BindView(R.id.tv_register)
    TextView tv_register;

    @BindView(R.id.navHeaderMainLayout)
    FrameLayout navHeaderMainLayout;

    // LISTENER
    private OnHeaderLoginClickListener onHeaderLoginClickListener;

    public interface OnHeaderLoginClickListener {
        void onDrawerHeaderLoginClick(boolean isLogin);
    }


    public void setOnHeaderLoginClickListener(OnHeaderLoginClickListener onHeaderLoginClickListener) {
        this.onHeaderLoginClickListener = onHeaderLoginClickListener;
    }

    public DrawerHeaderView(Context context) {
        super(context);
        init();
    }

    public DrawerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_nav_header, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Overloads the platform setter with a no-argument form. It always applies the grouper_green
     * colour to the inner header layout, not to this view.
     */
    public void setBackgroundColor() {
        navHeaderMainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.grouper_green));
    }

    @OnClick(R.id.tv_login)
    public void onLoginClick(View view) {
        // true marks the login action.
        onHeaderLoginClickListener.onDrawerHeaderLoginClick(true);
    }

    @OnClick(R.id.tv_register)
    public void onRegisterClick(View view) {
        // false marks the register action.
        onHeaderLoginClickListener.onDrawerHeaderLoginClick(false);
    }
}
