package com.alrevia.mk.modules.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.login.fragments.LoginFragment;
import com.alrevia.mk.modules.login.fragments.RegisterFragment;
import com.alrevia.mk.util.UiUtil;

/**
 * Login and register tabs. The intent is left as started, because LoginFragment and
 * RegisterFragment route on its "next_action" and "request_model" extras after signing in.
 */
public class LoginActivity extends BaseActivity {

    public static final int TAB_LOGIN = 0;
    public static final int TAB_REGISTER = 1;

    Toolbar toolbar;
    TabLayout tabs;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setupToolbar();

        pager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(pager);
        UiUtil.changeTabsFont(this, tabs);

        // "Login" true (or absent) opens the login tab, false the register tab.
        if (savedInstanceState == null) {
            pager.setCurrentItem(getIntent().getBooleanExtra("Login", true) ? TAB_LOGIN : TAB_REGISTER);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.login_title);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showTab(int position) {
        pager.setCurrentItem(position);
    }

    /**
     * Results of requests a fragment started reach it through super. Requests started on the
     * activity itself (16-bit codes, as the sign-in SDKs use) are handed on to the fragments here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private class LoginPagerAdapter extends FragmentStatePagerAdapter {

        LoginPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return position == TAB_LOGIN ? new LoginFragment() : new RegisterFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == TAB_LOGIN ? R.string.login_tab_login : R.string.login_tab_register);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
