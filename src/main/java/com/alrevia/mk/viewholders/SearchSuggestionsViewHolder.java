/*
 * Holds the text and clock icon of one search-suggestion row and binds both from the given view;
 * it extends no holder class.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class SearchSuggestionsViewHolder {

    @BindView(R.id.text)
    public TextView text;
    @BindView(R.id.clockImage)
    public ImageView clockImage;

    public SearchSuggestionsViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
