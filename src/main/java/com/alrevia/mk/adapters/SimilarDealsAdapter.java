/*
 * Lists similar deals in a random order, binding each row's image, description, company and two
 * prices, and reports the clicked deal's id to a listener. The order is shuffled once at
 * construction and then stays fixed, so positions and getItem agree between binds. Picasso loads
 * the images and shows a placeholder while loading or when a deal has no image path.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.R;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.viewholders.SimilarDealsViewHolder;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SimilarDealsAdapter extends RecyclerView.Adapter<SimilarDealsViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<DealModel> list;

    public OnRecyclerItemClickListener onRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * The caller's list is kept by reference and shuffled in place, so the caller sees the new
     * order too.
     */
    public SimilarDealsAdapter(Context context, List<DealModel> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.list = list;

        Collections.shuffle(list);
    }

    public DealModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SimilarDealsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = inflater.inflate(R.layout.item_similar_deal, viewGroup, false);

        SimilarDealsViewHolder holder = new SimilarDealsViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(SimilarDealsViewHolder viewHolder, int position) {

        final DealModel row = list.get(position);


        // With no image path no request is made; any pending request is cancelled and the
        // placeholder is shown.
        if ((row.getImagePath() != null) && !(TextUtils.isEmpty(row.getImagePath()))) {
            Picasso.get()
                    .load((row.getImagePath()))
                    .placeholder(R.drawable.placeholder)
                    .config(Bitmap.Config.ARGB_8888)
                    .into(viewHolder.similarImage);
        } else {
            Picasso.get().cancelRequest(viewHolder.similarImage);
            viewHolder.similarImage.setImageResource(R.drawable.placeholder);
        }

        viewHolder.similarTitle.setText(row.getDescription());

        viewHolder.similarCompany.setText(row.getCompanyName());

        // Prices are formatted with US digit grouping, so an original price of 1234.5 becomes
        // "1,234.5" before price_text wraps it.
        viewHolder.originalPrice.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(row.getOriginalPrice())));
        // OR-ing adds strike-through while keeping the view's other paint flags, so the original
        // price is always struck through.
        viewHolder.originalPrice.setPaintFlags(viewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.discountedPrice.setText(context.getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(row.getPrice())));

        // The listener is replaced on every bind and closes over this row, so a recycled view
        // reports the deal it currently shows. onRecyclerItemClickListener must be set before any
        // click.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerItemClickListener.onItemClicked(row.getId());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable deal ids.
        return position;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClicked(int dealId);
    }
}
