/*
 * Lets the user pick a gift tag and a price step from two spinners, then opens FilterGiftsActivity
 * with that choice. Tags come from the deals that getList() returns and prices from the
 * gift_prices string array, and both fill adapters built over tagsList and pricesList. Refresh and
 * deal-loading events share one busy state: startRefresh locks the button and shows the wait text,
 * and setRefreshDone restores both. The lists and the tag map are saved in the bundle, so a
 * restored view skips the download.
 */
package com.alrevia.mk.modules.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.GiftOptionsAdapter;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.deals.LockGiftsEvent;
import com.alrevia.mk.events.deals.OnDealsRefreshEvent;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.modules.gift.FilterGiftsActivity;
import com.alrevia.mk.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GiftOptionsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String PRICE_DIRECTION = "price_direction";
    public static final String TAGS = "tags";
    public static final String PRICES = "prices";
    public static final String TAGS_MAP = "tags_map";

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;
    @BindView(R.id.giftForSpinner)
    Spinner giftForSpinner;
    @BindView(R.id.giftPriceSpinner)
    Spinner giftPriceSpinner;
    @BindView(R.id.giftButton)
    Button giftButton;

    /**
     * Backing lists for the two spinner adapters. They are created in onCreate and replaced by the
     * saved copies in onCreateView on a restore, which runs before onViewCreated builds the
     * adapters over them.
     */
    private ArrayList<String> tagsList;
    private ArrayList<String> pricesList;
    private Unbinder unbinder;
    private GiftOptionsAdapter adapterTags;
    private GiftOptionsAdapter adapterPrice;
    /**
     * Maps each spinner label to the tag sent as the filter extra. Only downloadGiftOptions fills
     * it, and there every label maps to itself.
     */
    private HashMap<String, String> tags;
    private boolean areDealsDownloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagsList = new ArrayList<>();
        pricesList = new ArrayList<>();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gift_options, container, false);
        unbinder = ButterKnife.bind(this, v);
        tags = new HashMap<>();

        // On a fresh start each list gets one wait placeholder and the button stays off until the
        // options load. A restore reuses the saved lists and enables the button at once.
        if(savedInstanceState == null) {
            tagsList.add(getString(R.string.please_wait));
            pricesList.add(getString(R.string.please_wait));
            giftButton.setEnabled(false);
        } else {
            tagsList = savedInstanceState.getStringArrayList(TAGS);
            pricesList = savedInstanceState.getStringArrayList(PRICES);
            tags = (HashMap<String, String>) savedInstanceState.getSerializable(TAGS_MAP);
            giftButton.setEnabled(true);
        }

        refreshLayout.setOnRefreshListener(this);
        setAppBarListener();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapterTags = new GiftOptionsAdapter(getContext(),
                R.layout.item_gift_options, tagsList);
        adapterPrice = new GiftOptionsAdapter(getContext(),
                R.layout.item_gift_options, pricesList);

        giftPriceSpinner.setAdapter(adapterPrice);
        giftForSpinner.setAdapter(adapterTags);

        // Only a fresh start downloads; a restored view keeps the options read from the bundle.
        if(savedInstanceState == null) {
            downloadGiftOptions();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(TAGS, tagsList);
        outState.putStringArrayList(PRICES, pricesList);
        outState.putSerializable(TAGS_MAP, tags);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        startRefresh();
        downloadGiftOptions();
    }


    /**
     * Mirrors the host's deal refresh: while it runs the button is locked and the spinner shows,
     * and when it ends both are restored.
     */
    public void onEvent(OnDealsRefreshEvent event) {
        areDealsDownloading  = event.isRefreshing();
        if(event.isRefreshing())
            startRefresh();
        else
            setRefreshDone();
    }

    /**
     * The deals are now loaded, so this retries the fill that downloadGiftOptions skipped while
     * getList() was null.
     */
    public void onEvent(PopulateDealsEvent event) {
        areDealsDownloading = false;
        setRefreshDone();
        downloadGiftOptions();
    }

    /**
     * Locks only the button, which stays locked until the next setRefreshDone.
     */
    public void onEvent(LockGiftsEvent event) {
        giftButton.setEnabled(false);
        giftButton.setText(getString(R.string.please_wait));
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);
        giftButton.setEnabled(false);
        giftButton.setText(getString(R.string.please_wait));
    }

    private void setRefreshDone() {
        // The view fields are null once unbind has run in onDestroyView, so a late event here does
        // nothing.
        if(refreshLayout != null && giftButton != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
            giftButton.setEnabled(true);
            giftButton.setText(getString(R.string.text_button_gifts));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.giftButton)
    public void onGiftClick(View v) {

        // Needs more than one entry in each list, so a list holding only the single wait
        // placeholder from onCreateView does not open the filter screen.
        if(tagsList.size() > 1 && pricesList.size() > 1) {
            Intent intent = new Intent(getActivity(), FilterGiftsActivity.class);

            String selectedTag = giftForSpinner.getSelectedItem().toString();
            // The shown label is turned back into its tag through the map; a label missing from
            // the map gives a null extra.
            String filterTag = tags.get(selectedTag);
            intent.putExtra(TAGS, filterTag);
            intent.putExtra(PRICES, giftPriceSpinner.getSelectedItem().toString());
            // True only when the last price step is selected. With pricesList holding four
            // entries, position 3 gives true and positions 0 to 2 give false.
            intent.putExtra(PRICE_DIRECTION,
                    (pricesList.size() - 1) == giftPriceSpinner.getSelectedItemPosition());
            startActivity(intent);
        }
    }

    /**
     * Fills the "for whom" spinner with the tags of the host's loaded deals (each label maps to
     * its tag) and the price spinner with the price steps; until the deals are loaded it waits
     * for the populate event.
     */
    private void downloadGiftOptions() {
        List<DealModel> deals = getList();
        // With no deals yet, the wait text and any busy state stay as they are until
        // PopulateDealsEvent calls this again.
        if (deals == null) {
            return;
        }
        List<String> labels = new ArrayList<>();
        for (DealModel deal : deals) {
            for (String tag : deal.getDealTags()) {
                // Empty tags are skipped. A tag found on several deals is added once per deal, so
                // labels can repeat before removeDuplicateItems.
                if (!tag.isEmpty()) {
                    labels.add(tag);
                    tags.put(tag, tag);
                }
            }
        }
        adapterTags.setArray(ListUtil.removeDuplicateItems(labels));
        adapterPrice.setArray(Arrays.asList(getResources().getStringArray(R.array.gift_prices)));
        // Ends any busy state set by startRefresh and re-enables the button with its normal text.
        setRefreshDone();
    }

}
