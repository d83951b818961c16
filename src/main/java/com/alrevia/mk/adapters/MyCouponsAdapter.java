/*
 * Shows the user's coupons in a RecyclerView from a list of CouponDbModel. Each bind loads the
 * coupon image with Picasso and fills in the count, name and company, plus an extra line from
 * InfoUtil. That line turns red for coupons ending within 24 hours unless InfoUtil treats them as
 * modified. The holder remembers the layout's original text colours, so rebinding a recycled row
 * can restore them.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.models.CouponDbModel;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.util.DateUtil;
import com.alrevia.mk.util.InfoUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsAdapter extends RecyclerView.Adapter<MyCouponsAdapter.ViewHolder> {
    private List<CouponDbModel> coupons;
    /**
     * Built from the constructor's context and used for every row in onCreateViewHolder.
     */
    private LayoutInflater inflater;
    private OnCouponClickListener onCouponClickListener;
    private Context context;

    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainCouponLayout)
        LinearLayout mainCouponLayout;

        @BindView(R.id.couponImage)
        RoundedImageView couponImage;

        @BindView(R.id.couponItemNumber)
        TextView couponItemNumber;

        @BindView(R.id.couponTitle)
        TextView couponTitle;

        @BindView(R.id.couponCompany)
        TextView couponCompany;

        @BindView(R.id.expiresView)
        TextView expiresView;

        /**
         * Captured after ButterKnife.bind, once expiresView exists, and before any bind changes
         * its colour, so it holds the layout's own colours.
         */
        final ColorStateList defaultExpiresColors;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            defaultExpiresColors = expiresView.getTextColors();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = inflater.inflate(R.layout.item_my_coupons, parent, false);

        return new ViewHolder(view);
    }

    public MyCouponsAdapter(Context ctx, List<CouponDbModel> couponList) {

        context = ctx;
        inflater = LayoutInflater.from(context);
        this.coupons = couponList;
    }

    /**
     * Returns the adapter's own list reference.
     */
    public List<CouponDbModel> getList() {
        return coupons;
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for rows to
     * update.
     */
    public void setList(ArrayList<CouponDbModel> couponList) {
        this.coupons = couponList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CouponDbModel coupon = coupons.get(position);

        // Shows the placeholder drawable until the URL loads; ARGB_8888 keeps full colour depth in
        // the decoded bitmap.
        Picasso.get()
                .load(coupon.getImageURL())
                .placeholder(R.drawable.placeholder)
                .config(Bitmap.Config.ARGB_8888)
                .into(holder.couponImage);

        // String.valueOf turns the count into text; an int passed to setText would be taken as a
        // string resource id.
        holder.couponItemNumber.setText(String.valueOf(coupon.getNumberCoupons()));
        holder.couponTitle.setText(coupon.getName());
        holder.couponCompany.setText(coupon.getCompanyName());
        holder.expiresView.setText(InfoUtil.resolveCouponExtraText(context, coupon));

        // Turns red when the coupon ends within the last 24 hours and its type is not a modified
        // coupon. Otherwise the layout's original colour is restored.
        if (DateUtil.isLast24Hours(coupon.getEndDate()) && !InfoUtil.isModifiedCoupon(coupon.getTypeId())) {
            holder.expiresView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Needed because holders are recycled: a row reused from a red coupon would otherwise
            // stay red.
            holder.expiresView.setTextColor(holder.defaultExpiresColors);
        }

        holder.mainCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnCouponClickListener listener = onCouponClickListener;
            }
        });

    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public interface OnCouponClickListener {
        void onCouponClick(CouponItem coupon);
    }
}
