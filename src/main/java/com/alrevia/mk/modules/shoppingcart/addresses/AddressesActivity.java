/*
 * Shows the user's saved delivery addresses in a list and keeps that list in step with the server.
 * The first list comes from the "ADDR_DATA" intent extra. Each onResume, and each successful
 * return from the edit screen, fetches it again through getUserAddresses, which hands the new list
 * to the adapter. The adapter calls back into removeAddress and changeAddress; both send their
 * request through BackgroundWorker and reload the list when it succeeds. Leaving by back or by the
 * up button sets RESULT_OK, so the calling screen is told to refresh.
 */
package com.alrevia.mk.modules.shoppingcart.addresses;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.models.shoppingcart.addresses.AddressesModel;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.main.activities.ShippingAddressActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.util.ArrayList;

import retrofit2.Response;

public class AddressesActivity extends BaseActivity {
	
	 /**
	  * The starting list from the intent, used only to build the adapter; later loads go straight
	  * to the adapter through setAddresses and leave this field unchanged.
	  */
	 ArrayList<UserProfile> addresses;
	 public RestApi api;
	 @BindView(R.id.toolbar)           Toolbar      toolbar;
	 @BindView(R.id.recycler_view)     RecyclerView recyclerView;
	 @BindView(R.id.add_address)       TextView     addAddrBtn;
	 private AddressesAdapter mAdapter;
	
	
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_addresses);

		 // Binding has to come after setContentView so the bound fields find their views;
		 // setupToolbar and implementInterface then use those fields.
		 ButterKnife.bind(this);
		
		 api = new RestApi(this);
		 // Unchecked cast: the caller must put an ArrayList of UserProfile under this same key.
		 addresses = (ArrayList<UserProfile>) getIntent().getSerializableExtra("ADDR_DATA");
		
		 setupToolbar();
		 implementInterface();
	 }
	
	 private void setupToolbar() {
		 setSupportActionBar(toolbar);
		
		 if (getSupportActionBar() != null) {
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			 getSupportActionBar().setDisplayShowHomeEnabled(true);
			 getSupportActionBar().setTitle(getString(R.string.addresses));
		 }
	 }
	
	 @Override
	 public boolean onSupportNavigateUp() {
		
		 onBackPressed();
		 return true;
	 }
	
	 @Override
	 protected void onStart() {
		
		 GoogleAnalytics.getInstance(this).reportActivityStart(this);
		 super.onStart();
	 }
	
	 @Override
	 protected void onStop() {
		
		 GoogleAnalytics.getInstance(this).reportActivityStop(this);
		 super.onStop();
	 }
	
	 @Override
	 protected void onResume() {
		 // Sets the toolbar background back to full opacity (255 of 255) on every resume.
		 toolbar.getBackground().setAlpha(255);
		 toolbar.invalidate();
		 // Reloading on each resume makes an address added in ShippingAddressActivity show up when
		 // the user comes back, because the add button starts that screen without asking for a
		 // result.
		 getUserAddresses();
		 super.onResume();
	 }
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // 1000 is the request code the adapter's change button uses. onResume also runs on the
		 // way back, so a successful edit starts two loads.
		 if (requestCode == 1000 && resultCode == RESULT_OK) {
			 getUserAddresses();
		 }
	 }
	
	 @Override
	 public void onBackPressed() {
		 // Reports RESULT_OK every time, whether or not any address changed.
		 setResult(RESULT_OK);
		 finish();
	 }
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.menu_payment, menu);
		 return super.onCreateOptionsMenu(menu);
	 }
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
			 case android.R.id.home:
				 setResult(RESULT_OK);
				 finish();
			 break;
			
			 case R.id.action_support:
				 UiUtil.showCustomerSupportDialog(this);
			 break;
		 }
		 // Returns true for every item, including ids not listed above, so the menu event never
		 // reaches the superclass.
		 return true;
	 }
	
	 private void implementInterface() {
		 
		 // The adapter keeps this list reference until setAddresses replaces it.
		 mAdapter = new AddressesAdapter(this, addresses);
		 recyclerView.setAdapter(mAdapter);
		 recyclerView.setLayoutManager(new LinearLayoutManager(this));
		
		 addAddrBtn.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 startActivity(
						 new Intent(AddressesActivity.this, ShippingAddressActivity.class));
				
				
			 }
		 });
	 }
	
	 /**
	  * Nothing is fetched unless api.checkInternet runs the runnable. The request runs in
	  * backgroundTask, and its Response comes back to onComplete.
	  */
	 public void getUserAddresses() {
		 api.checkInternet(new Runnable() {
			 @Override
			 public void run() {
				 BackgroundWorker.run(AddressesActivity.this, "", new BackgroundWorker.TaskHandler() {
					 @Override
					 public Object backgroundTask() throws Exception {
						 return api.getUserAddresses().execute();
					 }
					
					 @Override
					 public void onComplete(Object data) {
						 // The progress dialog is cleared before any checks, so it also goes away
						 // when the response is unusable.
						 BaseFragmentUtil.clearProgressDialog(getFragmentManager());
						 Response<AddressesModel> response = (Response<AddressesModel>) data;
						 // The adapter is updated only when the HTTP code passes the check and the
						 // body's error flag is false. In every other case the old list stays on
						 // screen and no message is shown.
						 if (UtilValidation.isRequestSuccssesfull(response.code())) {
							 if (!response.body().error) {
								 mAdapter.setAddresses(response.body().data.addresses);
							 }
						
						 }
					 }
					
					 @Override
					 public void onError(Exception e) {
						 e.printStackTrace();
						 // An exception while loading closes the screen. The remove and change
						 // paths log the exception and show it to the user.
						 finish();
					 }
				 });
			 }
		 });
	 }
	
	 /**
	  * Removes by id and reloads on success. A failed response shows an error; an exception is
	  * logged, shown to the user and followed by a reload.
	  */
	 public void removeAddress(final int addrId, String tag) {
		 // An empty tag selects a blank progress dialog tag, anything else the bottom-gravity dialog
		 BackgroundWorker.run(
				 this,
				 (tag != null && tag.equals("")) ? " " : "dialog_bottom_gravity",
				 new BackgroundWorker.TaskHandler() {
					 @Override
					 public Object backgroundTask() throws Exception {
						 return api.removeUserAddress(addrId).execute();
					 }
					
					 @Override
					 public void onComplete(Object data) {
						 Response response = (Response) data;
						 if (UtilValidation.isRequestSuccssesfull(response.code())) {
							 // Reloads from the server instead of removing the row locally, so the
							 // list and the default marker match what the server now holds.
							 getUserAddresses();
						
						 } else {
							 UiUtil.showError(AddressesActivity.this, response);
						 }
					 }
					
					 @Override
					 public void onError(Exception e) {
						 e.printStackTrace();
						 Toast.makeText(AddressesActivity.this, e.toString(), Toast.LENGTH_LONG).show();
						 getUserAddresses();
					 }
				 });
	 }
	
	 /**
	  * Sends the whole address object as an update for its id. isDefault true, as sent by a row
	  * tap, closes the screen after success. The adapter's automatic default choice passes false,
	  * so the screen stays open.
	  */
	 public void changeAddress(final UserProfile address, final boolean isDefault) {
		 BackgroundWorker.run(
				 this, "", new BackgroundWorker.TaskHandler() {
					 @Override
					 public Object backgroundTask() throws Exception {
						 return api.changeUserAddress(address.id, address).execute();
					 }
					
					 @Override
					 public void onComplete(Object data) {
						 Response response = (Response) data;
						 if (UtilValidation.isRequestSuccssesfull(response.code())) {
							 getUserAddresses();
							 // The result is set before the optional finish, so the caller
							 // receives RESULT_OK in both cases.
							 setResult(RESULT_OK);
							
							 if (isDefault) {
								 finish();
							 }							
						
						 } else {
							 UiUtil.showError(AddressesActivity.this, response);
						 }
					 }
					
					 @Override
					 public void onError(Exception e) {
						 // No reload follows the exception here, so the list keeps showing how
						 // things were before the change.
						 e.printStackTrace();
						 Toast.makeText(AddressesActivity.this, e.toString(), Toast.LENGTH_LONG).show();
					 }
				 });
	 }

}
