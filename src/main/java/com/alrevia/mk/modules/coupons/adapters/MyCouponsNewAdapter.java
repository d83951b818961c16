/*
 * Shows coupon deals in a RecyclerView, one item_my_coupons row per entry, over the list the
 * caller passed in. setList appends to that list and clearList empties it, each followed by a full
 * refresh. Binding fills a row from the entry's deal and switches the title and expiry line for
 * deals with a parent. Taps go to whichever OnCouponClickListener is set when the tap happens.
 */
package com.alrevia.mk.modules.coupons.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;
import com.alrevia.mk.models.coupons.CouponSimpleDeal;
import com.alrevia.mk.models.coupons.CouponSimpleDealModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsNewAdapter extends RecyclerView.Adapter<MyCouponsNewAdapter.ViewHolder> {
	private List<CouponSimpleDealModel> coupons;
	private LayoutInflater inflater;
	private Context context;

	private OnCouponClickListener onCouponClickListener;

	public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
		this.onCouponClickListener = onCouponClickListener;
	}

	public interface OnCouponClickListener {
		void onCouponClick(CouponSimpleDealModel coupon);
	}

	public MyCouponsNewAdapter(Context context, List<CouponSimpleDealModel> coupons) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.coupons = coupons;
	}

	/**
	 * Returns the list the adapter renders, not a copy, so edits made through it appear only after
	 * the next notify call.
	 */
	public List<CouponSimpleDealModel> getList(){
		return this.coupons;
	}

	/**
	 * Appends rather than replaces: with 3 coupons held and 2 passed in, getItemCount then reports
	 * 5.
	 */
	public void setList(ArrayList<CouponSimpleDealModel> list){
		this.coupons.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_my_coupons, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final CouponSimpleDealModel coupon = coupons.get(position);
		CouponSimpleDeal deal = coupon.deal;

		// Holders are recycled, so these two texts are blanked first, or a deal with a null title
		// or name would keep an earlier row's text. A null deal changes only these two views; the
		// others keep what the recycled holder last showed.
		holder.couponTitle.setText("");
		holder.couponVariantName.setText("");

		if(deal != null){

			if(deal.image != null && !deal.image.isEmpty()){

				Picasso.get()
						.load(deal.image)
						.placeholder(R.drawable.placeholder)
						.config(Bitmap.Config.ARGB_8888)
						.into(holder.couponImage);
			} else {
				// Cancelling first stops a load still pending for this reused holder from
				// replacing the placeholder when it finishes.
				Picasso.get().cancelRequest(holder.couponImage);
				holder.couponImage.setImageResource(R.drawable.placeholder);
			}

			holder.couponItemNumber.setText(String.valueOf(deal.total));

			if(deal.title != null){
				holder.couponTitle.setText(deal.title);
			}

			if(deal.name != null){
				holder.couponVariantName.setText(deal.name);
			}

			String company = "";
			if(deal.company_name != null){
				company = deal.company_name;
			}
			holder.couponCompany.setText(company);

			// A non-null parent_name marks a variant: the parent's name replaces the title.
			// Otherwise the text and colours captured from the layout are restored, undoing
			// variant styling left from a previous row.
			if(deal.parent_name != null){
				holder.couponTitle.setText(deal.parent_name);

				// variant deals show their own title in the expires line
				holder.expiresView.setText(deal.title);
				holder.expiresView.setTextColor(ContextCompat.getColor(context, R.color.alt_gray));
			} else {
				holder.expiresView.setText(holder.expiresDefaultText);
				holder.expiresView.setTextColor(holder.expiresDefaultColors);
			}
			holder.mainCouponLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The field is read at tap time, so clearing the listener later also disables
					// rows that are already bound.
					if (onCouponClickListener != null) onCouponClickListener.onCouponClick(coupon);
				}
			});
		}
	}

	public void clearList(){
		this.coupons.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return coupons.size();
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
		@BindView(R.id.couponVariantName)
		TextView couponVariantName;
		@BindView(R.id.couponCompany)
		TextView couponCompany;
		@BindView(R.id.expiresView)
		TextView expiresView;
		/**
		 * The expiry view's text and colours as inflated, taken before any binding changes them.
		 */
		final CharSequence expiresDefaultText;
		final ColorStateList expiresDefaultColors;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			expiresDefaultText = expiresView.getText();
			expiresDefaultColors = expiresView.getTextColors();
		}
	}
}
