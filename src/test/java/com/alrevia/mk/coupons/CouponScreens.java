package com.alrevia.mk.coupons;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.components.GrouperNavigationView;
import com.alrevia.mk.modules.coupons.activities.CouponActivity;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.coupons.fragments.GCouponsFragment;
import com.alrevia.mk.modules.main.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the coupon and wish-list tests share: the app started and logged in, screens opened as the app opens them. */
final class CouponScreens {

    private CouponScreens() {
    }

    /** Starts the app, logs in and returns the main screen the login opens, once its session refresh came back. */
    static MainActivity logInToMain(String email, String password) throws Exception {
        AppHost.startApp();
        AppHost.logIn(email, password);
        Intent main = startedActivity(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppHost.settle(() -> false);
        return activity;
    }

    /** Taps a drawer item of the main screen. */
    static void tapDrawerItem(MainActivity main, int itemId) {
        GrouperNavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The next activity started for the class, dropping others started before it; fails when none is. */
    static Intent startedActivity(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError("No " + cls.getSimpleName() + " was started");
    }

    /** The next activity started with the action, dropping others started before it; fails when none is. */
    static Intent startedAction(String action) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("No " + action + " was started");
    }

    /** Opens my coupons from the drawer and taps the row of the tab whose texts contain the text. */
    static Intent tapCouponRow(MainActivity main, String status, String text) throws Exception {
        tapDrawerItem(main, R.id.nav_menu_my_coupons);
        MyCouponsActivity coupons = Robolectric.buildActivity(MyCouponsActivity.class,
                startedActivity(MyCouponsActivity.class)).setup().get();
        ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(Arrays.asList("available", "used",
                "received-as-gift", "gift", "expired", "refunded", "in-expectation").indexOf(status));
        AppHost.settle(() -> tab(coupons, status) != null && list(tab(coupons, status)).getAdapter().getItemCount() > 0);
        row(list(tab(coupons, status)), text).performClick();
        return startedActivity(CouponActivity.class);
    }

    static RecyclerView list(GCouponsFragment tab) {
        return tab.getView().findViewById(R.id.recycleView);
    }

    /** The tab fragment of a coupon status. */
    static GCouponsFragment tab(MyCouponsActivity activity, String status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GCouponsFragment && status.equals(f.getArguments().getString("screenFilter"))) {
                return (GCouponsFragment) f;
            }
        }
        return null;
    }

    /** Each row of a list as the user sees it: the shown texts of its views, joined by " | ". */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /** The row of a list whose texts contain the text, bound and laid out, for a tap. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("No row with " + text + " in " + rows(list));
    }

    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) texts.add(text.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
