/*
 * Wraps a RecyclerView loaded from a layout and listens for item clicks from SimilarDealsAdapter.
 * Every constructor inflates and binds, so the view can be built from code or from XML. This class
 * sets no adapter or layout manager itself.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.SimilarDealsAdapter;

public class SimilarDealsView extends LinearLayout implements SimilarDealsAdapter.OnRecyclerItemClickListener {

    /**
     * Assigned by ButterKnife.bind in init; package-private so that SimilarDealsView_ViewBinding
     * can set it.
     */
    @BindView(R.id.similarRecycleView)
    RecyclerView similarRecycleView;

    public SimilarDealsView(Context context) {
        super(context);
        init();
    }

    public SimilarDealsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimilarDealsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_similar_deals, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClicked(int dealID) {

    }
}
