/*
 * Turns each UserProfile into a row showing name, street, city with municipality, phone and a
 * default marker, and passes row actions on to the hosting activity. Each callback casts context
 * to AddressesActivity, so the adapter only works when that activity creates it. Tapping a row
 * makes that address the default through changeAddress. The delete icon asks for confirmation and
 * then calls removeAddress. The change button opens ShippingAddressActivity with request code
 * 1000. setAddresses swaps in a whole new list.
 */
package com.alrevia.mk.modules.shoppingcart.addresses;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.dialogs.InfoDialogFragment;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.main.activities.ShippingAddressActivity;
import com.alrevia.mk.util.PreferenceUtil;

import java.util.ArrayList;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.ViewHolder> {
	 public Context                 context;
	 ArrayList<UserProfile> addresses;
	 private LayoutInflater mInflater;
	
	 /**
	  * Swaps in the new list reference and redraws every row, since no finer change notice is
	  * given.
	  */
	 void setAddresses(ArrayList<UserProfile> addresses) {
		 this.addresses = addresses;
		 notifyDataSetChanged();
	 }
	
	 public AddressesAdapter(Context context, ArrayList<UserProfile> addresses) {
		 this.mInflater = LayoutInflater.from(context);
		 this.context = context;
		 this.addresses = addresses;
	 }
	
	 @Override
	 public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 View view = mInflater.inflate(R.layout.addresses_item, parent, false);
		 return new ViewHolder(view);
	 }
	
	 @Override
	 public void onBindViewHolder(final ViewHolder holder, final int position) {
		 final UserProfile address = addresses.get(position);
		 // Turning off clicks on the radio button leaves the row tap as the only way to change the
		 // default.
		 holder.defaultAddr.setClickable(false);
		 holder.nameTextView.setText(address.full_name);
		 holder.addressTextView.setText(address.address);
		 // For example, city "X" with a municipality whose name_mk is "Y" shows "X, Y". With no
		 // municipality, or no name_mk, only "X" is shown.
		 holder.cityTextView.setText(
				 address.city + (address.municipality != null && address.municipality.name_mk != null
						 ? ", " + address.municipality.name_mk
						 : ""));
		 holder.phoneTextView.setText(address.phone_number);
		
		
		 // Without a stored default address, the first one is made the default
		 if (!(PreferenceUtil.get().hasDefaultAddress()) && position == 0) {
			 holder.defaultAddr.setChecked(true);
			 address.is_default = true;
			 ((AddressesActivity) context).changeAddress(address, false);
		
		
		 } else if (address.is_default) {
			
			 holder.defaultAddr.setChecked(true);
		
		 } else {
			 holder.defaultAddr.setChecked(false);
		
		 }
		
		 holder.itemWrapper.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Copies the nested ids into the flat municipality_id and city_id fields before
				 // the update is sent. city is read without a null check, so it must be set.
				 address.is_default = true;
				 if (address.municipality != null) {
					 address.municipality_id = address.municipality.id;
				 }
				 address.city_id = address.city.id;
				 ((AddressesActivity) context).changeAddress(address, true);
			 }
		 });
		
		 // The delete icon is hidden when only one address is left, so this screen cannot empty
		 // the list.
		 if (addresses.size() == 1) {
			 holder.deleteAddressBtn.setVisibility(View.GONE);
		 } else {
			 holder.deleteAddressBtn.setVisibility(View.VISIBLE);
		 }
		 holder.deleteAddressBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 InfoDialogFragment fragment = InfoDialogFragment.newInstance();
				 fragment.setTitleText(context.getString(R.string.are_you_sure));
				 fragment.setInfo(context.getString(R.string.adress_will_be_removed));
				 fragment.setPositiveButtonText(context.getString(R.string.Yes_remove));
				 fragment.setNegativeButtonText(context.getString(R.string.no));
				 fragment.setOnOkListener(new InfoDialogFragment.OnOkListener() {
					 @Override
					 public void onOkClick() {
						 ((AddressesActivity) context).removeAddress(address.id, "");
						 // Clearing the flag means that, after the reload, binding the new first
						 // row promotes it to default through the branch above.
						 if(address.is_default){
							 PreferenceUtil.get().setHasDefaultAddress(false);
						 }
						 ((AddressesActivity) context).getWindow()
								 .getDecorView()
								 .findViewById(android.R.id.content)
								 .invalidate();
					 }
				 });
				
				 BaseFragmentUtil.showDialogFragment(
						 fragment, InfoDialogFragment.TAG, ((AddressesActivity) context).getFragmentManager());
			 }
		 });
		 // Request code 1000 matches the check in AddressesActivity.onActivityResult, which
		 // reloads the list when the edit returns RESULT_OK.
		 holder.changeAddressBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 ((AddressesActivity) context).startActivityForResult(
						 new Intent(context, ShippingAddressActivity.class).putExtra("ADDR_DATA", address),
						 1000);
			 }
		 });
	 }
	
	 @Override
	 public int getItemCount() {
		 return addresses.size();
	 }
	
	 @Override
	 public long getItemId(int position) {
		 // The id is just the position, so it changes whenever rows shift.
		 return position;
	 }
	
	 /**
	  * The fields are package-private so the binding class in the same package can assign them.
	  */
	 static class ViewHolder extends RecyclerView.ViewHolder {
		
		 @BindView(R.id.address_text)        TextView     addressTextView;
		 @BindView(R.id.city_municipality_text) TextView     cityTextView;
		 @BindView(R.id.delete_address_btn)  ImageView    deleteAddressBtn;
		 @BindView(R.id.change_btn)          LinearLayout changeAddressBtn;
		 @BindView(R.id.item_wrapper)        LinearLayout itemWrapper;
		 @BindView(R.id.default_addr)        RadioButton  defaultAddr;
		 @BindView(R.id.name_text)        TextView     nameTextView;
		 @BindView(R.id.phone_text)       TextView     phoneTextView;
		
		 public ViewHolder(View itemView) {
			 super(itemView);
			 ButterKnife.bind(this, itemView);
		 }
	 }
	
}
