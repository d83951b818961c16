package com.alrevia.mk.modules.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.events.deals.PopulateGiftsEvent;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.gift.FilterGiftsActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;

import java.util.List;

/**
 * Base fragment that tracks a refresh flag across recreation and can listen to the host's app bar
 * offset.
 */
public class BaseFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    private static final String HAS_REFRESH = "has_refresh";
    private boolean hasRefresh;

    /**
     * The flag is restored from saved state so it survives recreation.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hasRefresh = savedInstanceState.getBoolean(HAS_REFRESH);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(HAS_REFRESH, hasRefresh);
    }

    /**
     * The deals the host has loaded, null until they are; any host other than MainActivity is
     * cast to FilterGiftsActivity. The flag is true only when hosted by MainActivity.
     */
    public List<DealModel> getList() {
        if (getActivity() instanceof MainActivity) {
            hasRefresh = true;
            return ((MainActivity) getActivity()).requestList();
        } else {
            hasRefresh = false;
            return ((FilterGiftsActivity) getActivity()).requestList();
        }
    }

    /**
     * The host hands its loaded deals on through these; pages that show them override them.
     */
    public void onEvent(PopulateDealsEvent event) {
    }

    public void onEvent(PopulateGiftsEvent event) {
    }

    /**
     * Any host other than MainActivity is cast to FilterGiftsActivity, so other hosts throw
     * ClassCastException.
     */
    public void setAppBarListener() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        } else {
            ((FilterGiftsActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        }
    }

    public boolean isRefresh() {
        return hasRefresh;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    /**
     * Intentionally empty. Subclasses override this to react to app bar offset changes.
     */
    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }
}
