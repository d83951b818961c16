/*
 * Shows the user's coupon lists as swipeable pages with a tab strip. onCreate binds views and sets
 * up the toolbar, then the pager with its adapter, then the tabs, which must come after the pager.
 * It also decrypts the stored user id with the stored token and shows a toast when there is no
 * network, without closing the screen. The app bar is exposed through getAppBarLayout, and
 * analytics start and stop calls bracket the visible period.
 */
package com.alrevia.mk.modules.coupons.activities;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.MyCouponsSwipeCollectionPagerAdapter;
import com.alrevia.mk.app.App;
import com.alrevia.mk.events.coupons.GetAllCouponsEvent;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;

public class MyCouponsActivity extends BaseActivity {


    /**
     * Stored token, also used as the decryption key for userId.
     */
    String token;
    String userId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.mainContent)
    CoordinatorLayout mainContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ButterKnife.bind(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setupToolbar();
        setupViewPager();
        // Tabs must be set up after the pager has its adapter, because setupWithViewPager builds
        // the tabs from the adapter's pages.
        setupTabs();

        token = PreferenceUtil.get().getGrouperToken().get();
        Crypt crypt = new Crypt();
        userId = crypt.decrypt(token, PreferenceUtil.get().getGrouperUserId().get());

        if (!ConnectivityService.haveNetworkConnection(this)) {
            // Only warns; the screen stays open and the pages are still created.
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.my_coupons_connection_error));
        }

        App app = (App) getApplication();
        app.getTracker(App.TrackerName.APP_TRACKER);
    }

    /**
     * Returns the bound app bar for code outside this activity.
     */
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    protected void onResume() {
        toolbar.getBackground().setAlpha(0xFF);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    /**
     *  Setup the Simple Toolbar.
     */
    private void setupToolbar() {

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.my_coupons_title);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *  Setup the View Pager
     */
    private void setupViewPager(){

        if( viewPager != null ){
            MyCouponsSwipeCollectionPagerAdapter adapter = new MyCouponsSwipeCollectionPagerAdapter(this, getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current page alive.
            viewPager.setOffscreenPageLimit(1);
        }
    }

    /**
     *  Setup the Tab Bar.
     */
    private void setupTabs(){

        tabLayout.setupWithViewPager(viewPager);
        // Applied after setupWithViewPager so the font change reaches the tabs that call just
        // created.
        UiUtil.changeTabsFont(this, tabLayout);
    }

    /**
     * Has no body, so a GetAllCouponsEvent delivered here changes nothing.
     */
    public void onEvent( GetAllCouponsEvent event) {

    }
}
