/*
 * Sub-deal selection step of the pre-reservation flow. When its view is created it binds the list,
 * installs the item-click listener and reads the Deal id from the host activity's "item" extra. It
 * then requests sub-deals only when a network connection is available and otherwise shows a toast.
 * A tapped row's SubDealModel name goes into the host's shared selection model before the host is
 * notified through OnSubDealItemListener, which the host must implement.
 */
package com.alrevia.mk.modules.prereservation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.models.PreReservationSelectModel;
import com.alrevia.mk.models.SubDealModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.modules.prereservation.fragments.base.BasePreReservationFragment;
import com.alrevia.mk.services.ConnectivityService;

import java.util.ArrayList;
import java.util.List;

public class PreReservationSubDealFragment extends BasePreReservationFragment<PreReservationSelectModel> {

    /**
     * Equals the class's simple name, which the host uses as the fragment tag.
     */
    public static final String TAG = "PreReservationSubDealFragment";

    @BindView(R.id.subDealListView)
    ListView subDealListView;

    private int dealId;
    private OnSubDealItemListener onSubDealItemListener;
    private List<SubDealModel> subDeals;
    private Unbinder unbinder;
    private ArrayList<String> subDealIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_res_sub_deal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        implementInterface();
        // Reads the same "item" extra as the host, so a missing extra throws NullPointerException
        // here on deal.id.
        Deal deal = (Deal) getActivity().getIntent().getSerializableExtra("item");
        dealId = deal.id;
        if (ConnectivityService.haveNetworkConnection(getActivity())) {
            getSubDeals();
        } else {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.subdeal_connection_error));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSubDealItemListener, or this cast throws ClassCastException.
        this.onSubDealItemListener = (OnSubDealItemListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onSubDealItemListener = null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getSubDeals() {
    }

    private void implementInterface() {
        subDealListView.setOnItemClickListener(new OnSubDealItemClickListener());
    }

    private class OnSubDealItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The row's item from the list adapter is cast to SubDealModel, so the adapter must
            // hold only that type.
            SubDealModel subDeal = (SubDealModel) subDealListView.getItemAtPosition(position);
            // The name is written to the model before the callback, because the host returns the
            // model as soon as it is called.
            getSelectHelper().getSelectModel().setSelectedSubDealName(subDeal.getName());
            onSubDealItemListener.onSubDealClick();
        }
    }

    public interface OnSubDealItemListener {
        void onSubDealClick();
    }
}
