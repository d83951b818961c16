/*
 * Base fragment for pre-reservation screens that keeps a deal item set by callers and, while
 * attached, a selection helper taken from the host context. onAttach casts the context, so a host
 * that does not implement PreReservationSelectHelper makes attach fail with ClassCastException.
 */
package com.alrevia.mk.modules.prereservation.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.modules.prereservation.interfaces.PreReservationSelectHelper;

public abstract class BasePreReservationFragment<T> extends Fragment {

    private PreReservationSelectHelper selectHelper;
    private ItemModel deal;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.selectHelper = (PreReservationSelectHelper) context;
    }

    /**
     * Returns the raw helper stored in onAttach, unchecked against T. It is null before attach and
     * after onDetach.
     */
    public PreReservationSelectHelper<T> getSelectHelper() {
        return selectHelper;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        selectHelper = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public ItemModel getDeal() {
        return deal;
    }

    public void setDeal(ItemModel deal) {
        this.deal = deal;
    }
}
