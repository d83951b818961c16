/*
 * Main deals screen: it sets up the toolbar, the drawer and a tabbed ViewPager of deal pages,
 * loads the tabs, the deals and the cart and wish-list counts, and sends incoming links and
 * notification extras on to other screens. onCreate builds the pager at once with no tabs, and
 * getDynamicTabs rebuilds it when the tabs arrive. getAllDeals stores the list and pushes it to
 * pages that have views, while later pages pull it through requestList. The sort chosen in the
 * dialog lives in selectedSort, selectedSortString and orderFilter, survives recreation through
 * the instance state, and rebuilds the pager whenever it changes. For a logged-in user, links are
 * handled only after refreshToken succeeds; otherwise onCreate handles them directly.
 */
package com.alrevia.mk.modules.main.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import bolts.AppLinks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.SwipeCollectionPagerAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.api.requests.deals.GetAllDealsRequest;
import com.alrevia.mk.components.GrouperNavigationView;
import com.alrevia.mk.events.app.OnUserLogoutEvent;
import com.alrevia.mk.events.deals.GetAllDealsEvent;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.interfaces.GenericDialogListener;
import com.alrevia.mk.interfaces.HeaderViewTabListener;
import com.alrevia.mk.interfaces.StartSeacrhActivityListener;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.shoppingcart.ShoppingCartItems;
import com.alrevia.mk.models.tabs.DynamicTabs;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.models.wishlist.WishListModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.services.SnackBarCustomizer;
import com.alrevia.mk.update.UpdateHelper;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.ListUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;

import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Also acts as the listener for the sort dialog, the sort snackbar's dismissal, drawer item picks,
 * search requests and header tab picks.
 */
public class MainActivity extends BaseActivity implements GenericDialogListener,
		SnackBarCustomizer.OnSnackBarDismissListener, GrouperNavigationView.OnNavItemSelectedListener,
		StartSeacrhActivityListener, HeaderViewTabListener {

	/**
	 * Used only by getLocation to read the last known location.
	 */
	private FusedLocationProviderClient mFusedLocationClient;
	/**
	 * Index of the chosen sort in the sort_options arrays. Every check in this class treats 0 as
	 * no sort: resetSort sets it to 0, and the snackbar and re-sorting run only when it is not 0.
	 */
	private int selectedSort;
	/**
	 * Title shown in the sort snackbar, taken from sort_options_array.
	 */
	private String selectedSortString;
	/**
	 * Tabs response, which stays null until getDynamicTabs succeeds. showSection and
	 * refreshAllTabs both read it.
	 */
	private DynamicTabs mainDynamicTabs;
	/** The "section" extra of a link (the filter_value of a tab), shown once the tabs are loaded. */
	private String section;
	/**
	 * Replaced on each setupViewPager call; getAllDeals walks its pages.
	 */
	private SwipeCollectionPagerAdapter adapter;

	/**
	 * Null until showSortSnackBar first runs. The tab listener dereferences it only when
	 * selectedSort > 0, and every path that sets a positive sort calls showSortSnackBar first.
	 */
	private Snackbar sortSnackBar;
	/**
	 * Set by onPrepareOptionsMenu and cleared by resetSort; requestList prefers it over allDeals.
	 */
	private List<DealModel> sortedList;
	/**
	 * Unsorted deals from getAllDeals, null until the request succeeds.
	 */
	private List<DealModel> allDeals;
	private RestApi api;
	/**
	 * True only on a fresh start. It is set to false after the update check and saved, so a
	 * recreation such as a rotation restores false and skips the check.
	 */
	private boolean showUpdateDialog = true;
	/**
	 * Key from sort_options_keys that is passed to every new pager adapter; an empty string means
	 * no ordering.
	 */
	private String orderFilter = "";
	/**
	 * Lets onResume refresh the counts only after a real pause, not on the first resume after
	 * onCreate, where refreshToken already does that work.
	 */
	private boolean isPaused = false;
	/**
	 * Bundle key for showUpdateDialog.
	 */
	private static final String UPDATE_DIALOG_KEY = "show_dialog_key";


	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.tabs)
	TabLayout tabs;
	@BindView(R.id.viewpager)
	ViewPager viewpager;
	@BindView(R.id.appBar)
	AppBarLayout appBarLayout;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.drawer_layout)
	DrawerLayout drawerLayout;
	@BindView(R.id.nav_view)
	GrouperNavigationView navView;
	@BindView(R.id.mainContent)
	CoordinatorLayout mainCoordinator;

	/**
	 * The order matters: views are bound before anything touches them, and the pager exists before
	 * the tabs are wired to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		FirebaseAnalyticsUtil.sendAppOpenEvent(this);
		// Binds the annotated view fields; every setup call below needs them.
		ButterKnife.bind(this);

		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		api = new RestApi(this);
		// Resets the stored deal layout to the small card type on every creation.
		PreferenceUtil.get().getGrouperDealView().set(BaseDealViewHolder.TYPE_SMALL);

		// The registration token is fetched asynchronously and passed to CleverTapAppEventsUtil; a
		// failure is only logged.
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w("GROUPER", "Fetching FCM registration token failed", task.getException());
							return;
						}

						// Get new FCM registration token
						String token = task.getResult();
						CleverTapAppEventsUtil.addTokenFCM(getApplicationContext(), token);
						Log.d("GROUPER", token);
					}
				});

		// Restores the sort state after recreation. orderFilter falls back to "" when it is
		// absent, so the adapter never receives null.
		if (savedInstanceState != null) {
			selectedSort = savedInstanceState.getInt("grouper_sort_id");
			selectedSortString = savedInstanceState.getString("grouper_sort_name");
			orderFilter = savedInstanceState.getString("grouper_sort_order", "");
			showUpdateDialog = savedInstanceState.getBoolean(UPDATE_DIALOG_KEY);
			// The snackbar comes back only for a positive sort index, as that is the only case
			// where showSortSnackBar was called before.
			if (selectedSort > 0) {
				showSortSnackBar();
			}
		}
		if (showUpdateDialog) {
			new UpdateHelper(this).checkForUpdate();
			showUpdateDialog = false;
		}
		initGcmService();
		AppUtil.checkUpdate();
		setupToolbar();
		setupDrawer();
		getDynamicTabs();
		getAllDeals();
		// Builds the pager with null tabs right away; the getDynamicTabs callback later replaces
		// it with a tab-driven adapter.
		setupViewPager(null);
		setupTabs();
		setupFab();
		// For a logged-in user, onNewIntent runs from the refreshToken callback and only after a
		// successful refresh. If the refresh fails, links and extras are not handled in this
		// creation.
		if (AppUtil.isUserLoggedIn()) {
			refreshToken();
		} else {
			onNewIntent(getIntent());
		}

		// A login flag without a stored user in PreferencesManager makes the code drop the stored
		// user through PreferenceUtil.
		if (AppUtil.isUserLoggedIn()
				&& !PreferencesManager.getInstance(MainActivity.this).hasUser()) {
			PreferenceUtil.deleteUserWithoutCard();
		}

		// Runtime permission checks exist from API 23 on. getLocation is the action handed over,
		// and onRequestPermissionsResult also calls it when a grant arrives later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AppUtil.checkLocationPermission(this, new Runnable() {
				@Override
				public void run() {
					getLocation();
				}
			});
		}
	}
	/**
	 * The last known location can be null, for example when there is no fix yet; only a non-null
	 * location is sent as an event.
	 */
	public void getLocation() {
		mFusedLocationClient.getLastLocation()
				.addOnSuccessListener(this, new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						// Got last known location. In some rare situations this can be null.
						if (location != null) {
							CleverTapAppEventsUtil.sendLocationEvent(MainActivity.this, location);
						}
					}
				});
	}

	public AppBarLayout getAppBarLayout() {
		return appBarLayout;
	}

	/**
	 * invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which re-sorts the
	 * deals when a sort is active.
	 */
	@Override
	protected void onResume() {

		invalidateOptionsMenu();
		navView.resolveNavViewHeaderLayout();
		// Resets the toolbar background to full opacity (255 of 255) each time the screen comes
		// back.
		toolbar.getBackground().setAlpha(255);
		toolbar.invalidate();

		// The profile, cart count and wish-list count are refreshed only when resuming after a
		// pause, and isPaused is cleared so the next resume waits for another pause.
		if (AppUtil.isUserLoggedIn()
				&& isPaused) {
			navView.updateProfileInfo();
			getShoppingCartItems();
			getWishList();
			isPaused = false;
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Saves the same four keys that onCreate reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putInt("grouper_sort_id", selectedSort);
		outState.putString("grouper_sort_name", selectedSortString);
		outState.putString("grouper_sort_order", orderFilter);
		outState.putBoolean(UPDATE_DIALOG_KEY, showUpdateDialog);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The cart item uses a custom action view with a badge, and clicks on such a view do not reach
	 * onOptionsItemSelected by themselves. The click listener forwards them so the cart item
	 * behaves like a normal menu item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		final MenuItem menuItem = menu.findItem(R.id.action_my_cart);
		View actionView = MenuItemCompat.getActionView(menuItem);
		textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
		actionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onOptionsItemSelected(menuItem);
			}
		});

		return true;
	}

	/**
	 * Badge view from the cart action view, null until the options menu is created; setupBadge
	 * does nothing while it is null.
	 */
	TextView textCartItemCount;
	int mCartItemCount = 0;
	int mFavItemCount = 0;

	/**
	 * Drawer item 1 carries the cart count in its title and the toolbar badge shows it too, both
	 * capped at 99. For example, 150 items show "99" and a title ending in " (99)". At zero the
	 * badge is hidden and the plain title restored, but only if the badge was not already GONE.
	 */
	private void setupBadge() {

		MenuItem menuItem = navView.getMenu().getItem(1);

		if (textCartItemCount != null) {

			if (mCartItemCount == 0) {

				if (textCartItemCount.getVisibility() != View.GONE) {
					textCartItemCount.setVisibility(View.GONE);
					menuItem.setTitle(getString(R.string.shopping_cart_title));
				}
			} else {

				textCartItemCount.setText(String.valueOf(Math.min(mCartItemCount, 99)));
				if (textCartItemCount.getVisibility() != View.VISIBLE) {
					textCartItemCount.setVisibility(View.VISIBLE);
				}
				menuItem.setTitle(getString(R.string.shopping_cart_title) + " (" + String.valueOf(Math.min(mCartItemCount, 99)) + ")");
			}
		}
	}

	/**
	 * Drawer item 3 shows the wish-list count with the same 99 cap; at zero the plain title is
	 * used.
	 */
	private void setupFavCount() {

		MenuItem menuItemFav = navView.getMenu().getItem(3);
		if (mFavItemCount == 0) {
			menuItemFav.setTitle(getString(R.string.wish_list_title));
		} else {
			menuItemFav.setTitle(getString(R.string.wish_list_title) + " (" + String.valueOf(Math.min(mFavItemCount, 99)) + ")");
		}
	}

	/**
	 * The cart opens for a logged-in user and the login screen with the "shoppingcart" tag
	 * otherwise; the home button opens the drawer. super still receives every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case R.id.action_my_cart: {

				if (AppUtil.isUserLoggedIn()) {
					IntentUtil.startShoppingCartActivity(this);
					break;
				} else {
					IntentUtil.startLoginActivity(this, "shoppingcart");
				}
				break;
			}
			case android.R.id.home: {
				drawerLayout.openDrawer(GravityCompat.START);
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// While a sort is selected, the deals are re-sorted each time the menu is prepared, once
		// they are loaded.
		if (selectedSort != 0 && allDeals != null) {
			sortedList = ListUtil.sortAllDeals(allDeals, selectedSort);
		}
		UiUtil.resolveViewIcons(this, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The menu icon is wrapped and tinted black, and the tinted copy replaces the indicator set a
	 * few lines above. Wrapping lets the tint work on older API levels.
	 */
	private void setupToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, null);
		upArrow = DrawableCompat.wrap(upArrow);
		DrawableCompat.setTint(upArrow, Color.BLACK);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
	}

	/**
	 * Makes this activity the receiver of drawer item picks through onNavItemSelected.
	 */
	private void setupDrawer() {

		if (navView != null) {
			UiUtil.customizeNavMenuItems(this, navView);
			navView.resolveNavViewHeaderLayout();
			navView.setOnNavItemSelectedListener(this);
		}
	}

	/**
	 * Builds the pager adapter from the given tabs.
	 */
	private void setupViewPager(DynamicTabs dynamicTabs) {
		// Keeps up to 5 pages on each side of the current one alive, so more pages have views when
		// getAllDeals pushes the list.
		if (viewpager != null) {
			adapter = new SwipeCollectionPagerAdapter(this, dynamicTabs, getSupportFragmentManager(), orderFilter, false);
			viewpager.setAdapter(adapter);
			viewpager.setOffscreenPageLimit(5);
		}
	}

	/**
	 * Same as the version above, but it keeps the given page selected after the rebuild;
	 * refreshAllTabs uses it so a sort change does not jump back to the first tab.
	 */
	private void setupViewPager(DynamicTabs dynamicTabs, int tabPosition) {
		if (viewpager != null) {
			adapter = new SwipeCollectionPagerAdapter(this, dynamicTabs, getSupportFragmentManager(), orderFilter, false);
			viewpager.setAdapter(adapter);
			viewpager.setOffscreenPageLimit(5);
			viewpager.setCurrentItem(tabPosition);
		}
	}

	/**
	 * Has to run after every pager rebuild, because the tabs are linked to the adapter that is
	 * current at call time. The listener set here also replaces the one setupWithViewPager
	 * installs, so this listener switches the page itself.
	 */
	private void setupTabs() {
		tabs.setupWithViewPager(viewpager);
		UiUtil.changeTabsFont(this, tabs);
		tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewpager.setCurrentItem(tab.getPosition());
				// A tab without text keeps the FAB and snackbar as they are, after the page
				// switch.
				if (TextUtils.isEmpty(tab.getText())) {
					return;
				}
				// The gifts tab hides the sort FAB and the snackbar. The others show the FAB and
				// bring the snackbar back if a sort is active and it is not on screen.
				if (tab.getText().equals(getString(R.string.gifts))) {
					fab.hide();
					if (selectedSort > 0) {
						sortSnackBar.dismiss();
						setPagerMargins(0);
					}
				} else {
					fab.show();
					if (selectedSort > 0 && !sortSnackBar.getView().isShown()) {
						showSortSnackBar();
						setPagerMargins(UiUtil.convertDpToPixel(100, MainActivity.this));
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	private void setupFab() {
		fab.setBackgroundTintList(getResources().getColorStateList(R.color.grouper_green));
	}

	/**
	 * Passes the stored token and user id to Crypt.decrypt; the result is not kept.
	 */
	private void downloadWishList(){
		new Crypt().decrypt(PreferenceUtil.get().getGrouperToken().get(), PreferenceUtil.get().getGrouperUserId().get());
	}

	/**
	 * Called after logout
	 */
	public void onEvent(OnUserLogoutEvent event) {

		BaseNotificationUtil.makeSingleShowToast(getString(R.string.successful_sign_out));

		PreferencesManager.getInstance(this).removeUser();
		mCartItemCount = 0;
		mFavItemCount = 0;
		setupBadge();
		setupFavCount();
		navView.resolveNavViewHeaderLayout();
		drawerLayout.closeDrawers();
	}

	/**
	 * On this event a logged-in user's profile header, cart count and wish-list count are
	 * reloaded.
	 */
	public void onEvent(GetAllDealsEvent getAllDeals) {
		if (AppUtil.isUserLoggedIn()) {
			navView.updateProfileInfo();
			getShoppingCartItems();
			getWishList();
			downloadWishList();
		}
	}

	/**
	 * A "reset" dialog type ends in onDismiss, which clears the sort. Otherwise selectedItem
	 * indexes both arrays: for item 2, orderFilter becomes keys[2], the title becomes titles[2]
	 * and selectedSort becomes 2. If the keys lookup throws, orderFilter falls back to "". Then
	 * the snackbar is shown and the pager is rebuilt on the current tab so the pages get the new
	 * orderFilter.
	 */
	@Override
	public void onDialogSelected(DialogInterface dialog, String dialogType, int selectedItem) {
		String[] sortOptionsArray = getResources().getStringArray(R.array.sort_options_keys);
		String[] sortTitles = getResources().getStringArray(R.array.sort_options_array);
		if (dialogType.equalsIgnoreCase("reset")) {
			onDismiss();
			return;
		} else {
			try {
				String orderFilter = sortOptionsArray[selectedItem];
				if (orderFilter != null) {
					this.orderFilter = orderFilter;
				}
			} catch (Exception e) {
				this.orderFilter = "";
				e.printStackTrace();
			}

			String sortBy = sortTitles[selectedItem];
			if (sortBy != null) {
				selectedSortString = sortBy;
			}
			selectedSort = selectedItem;
		}
		showSortSnackBar();
		refreshAllTabs(viewpager != null ? viewpager.getCurrentItem() : 0);
	}

	/**
	 * Rebuilds the adapter with the current orderFilter and relinks the tabs, keeping tabPosition
	 * selected.
	 */
	private void refreshAllTabs(int tabPosition) {
		setupViewPager(mainDynamicTabs, tabPosition);
		setupTabs();
	}

	/**
	 * Clears all sort state, including the sorted copy that requestList would return, then
	 * rebuilds the pages without ordering.
	 */
	private void resetSort() {
		selectedSort = 0;
		sortedList = null;
		orderFilter = "";
		refreshAllTabs(viewpager != null ? viewpager.getCurrentItem() : 0);
	}

	@OnClick(R.id.fab)
	public void onSortClick(View view) {
		AppUtil.showDialogFragment(this, DialogType.radio);
	}

	@OnClick(R.id.imageSearch)
	public void onSearchClicked(View view) {
		IntentUtil.startSearchActivity(this);
	}

	/**
	 * Creates a new customizer on each call and registers this activity for dismissal, so
	 * dismissing the snackbar runs onDismiss and clears the sort.
	 */
	public void showSortSnackBar() {
		SnackBarCustomizer snackBarCustomizer = new SnackBarCustomizer(this, mainCoordinator);
		sortSnackBar = snackBarCustomizer.showSortSnackBar(selectedSortString);
		sortSnackBar.getView().setPadding(0, 50, 0, 0);
		snackBarCustomizer.setOnSnackBarDismissListener(this);
		setPagerMargins(UiUtil.convertDpToPixel(100, this));
		viewpager.setPadding(0, 0, 0, UiUtil.convertDpToPixel(0, this));
	}

	public void setPagerMargins(int bottomMargin) {
		CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, bottomMargin);
	}

	/**
	 * Reached when the snackbar is dismissed or the dialog resets. The null check covers a reset
	 * made before any snackbar was shown.
	 */
	@Override
	public void onDismiss() {
		setPagerMargins(0);
		if (sortSnackBar != null) {
			sortSnackBar.dismiss();
		}
		resetSort();
	}

	/**
	 * Closes the drawer for any item; only the all-deals item changes the page, to the first one.
	 */
	@Override
	public void onNavItemSelected(int menuItemId) {
		drawerLayout.closeDrawers();
		if (menuItemId == R.id.nav_menu_all_deals) {
			viewpager.setCurrentItem(0);
		}
	}

	/**
	 * Handles an App Link first: paths with /kompanija/, /company/ or /shop/ open SearchActivity
	 * and any other link opens DealDetailActivity with an "applink" extra. A deferred link fetch
	 * starts on every call. Then each extra key is dispatched, so an intent with several known
	 * keys can start several screens.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Check if this was an App Link open by using AppLinks.getTargetUrlFromInboundIntent()
		Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(this, intent);
		if (targetUri != null && (targetUri.toString().contains("/kompanija/")
				|| targetUri.toString().contains("/company/")
				|| targetUri.toString().contains("/shop/"))) {
			Intent companyIntent = new Intent(this, SearchActivity.class);
			companyIntent.setAction(Intent.ACTION_VIEW);
			companyIntent.setData(targetUri);
			startActivity(companyIntent);
		} else if (targetUri != null) {
			Log.d("linkk", "App Link Target URL: " + targetUri.toString());
			Intent detailsIntent = new Intent(MainActivity.this, DealDetailActivity.class);
			detailsIntent.setAction(Intent.ACTION_VIEW);
			detailsIntent.setData(targetUri);
			detailsIntent.putExtra("applink", "");
			startActivity(detailsIntent);

		}

		// Runs asynchronously; a non-null result opens the deal screen with the target URI in the
		// same way as a direct link.
		AppLinkData.fetchDeferredAppLinkData(this,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

						if (appLinkData != null) {
							Intent detailsIntent = new Intent(MainActivity.this, DealDetailActivity.class);
							detailsIntent.setAction(Intent.ACTION_VIEW);
							detailsIntent.setData(appLinkData.getTargetUri());
							detailsIntent.putExtra("applink", "");
							startActivity(detailsIntent);
							Log.d("linkk ima", "App Link Target URL: " + appLinkData.getTargetUri().toString() + "...");
						} else {
							Log.d("linkk nema", "App Link Target URL: ");
						}
					}
				}
		);

		// Extras are handled whether or not an App Link was found above.
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			if (keys != null) {
				for (String key : keys) {
					switch (key) {
						case "order_id":
							checkoutValidatedItem(bundle.getString(key), null, " ");
							break;
						case "my_coupons":
							startMyCouponsActivity();
							break;
						case "my_orders":
							IntentUtil.startMyOrdersActivity(this);
							break;
						// The section is stored before it is applied, so a notification that
						// arrives before the tabs load is still applied when getDynamicTabs calls
						// showSection.
						case "section":
							section = bundle.getString(key);
							showSection();
							break;
						case "shopping_cart":
							startShoppingCartActivity();
							break;
						case "deal_slug":
							String gcm_notification_slug = bundle.getString(key);
							if (!TextUtils.isEmpty(gcm_notification_slug)) {
								Intent intentSlug = new Intent(this, DealDetailActivity.class);
								intentSlug.putExtra("gcm_deal_slug", gcm_notification_slug);
								startActivity(intentSlug);
							}
							break;
						case "deal_id":
						case "id_deal":
							String gcm_notification_id = bundle.getString(key);
							if (!TextUtils.isEmpty(gcm_notification_id)) {
								Intent intentId = new Intent(this, DealDetailActivity.class);
								intentId.putExtra("gcm_deal_id", gcm_notification_id);
								startActivity(intentId);
							}
							break;
						case "company_id":
							// Opens a search filtered by the company, using the "name" extra as
							// its title and the id as its value.
							DynamicTabsData dataSelected = new DynamicTabsData(bundle.getString("name"), "company", bundle.getString(key), "", null);
							Intent intent1 = new Intent(MainActivity.this, SearchActivity.class);
							intent1.putExtra("dataSelected", dataSelected);
							startActivity(intent1);
							break;
						// Builds the filter from the name, filter_key and filter_value extras.
						case "filter_key":
							DynamicTabsData dataSelectedFilter = new DynamicTabsData(bundle.getString("name"), bundle.getString("filter_key"), bundle.getString("filter_value"), "", null);
							Intent intent2 = new Intent(MainActivity.this, SearchActivity.class);
							intent2.putExtra("dataSelected", dataSelectedFilter);
							startActivity(intent2);
							break;

					}
				}
			}
		}
	}

	/**
	 * Opens the tab whose filter_value is the linked section; until the tabs are loaded the
	 * section waits.
	 */
	private void showSection() {
		// The section is kept until tabs exist, which lets getDynamicTabs apply it later.
		if (section == null || mainDynamicTabs == null || mainDynamicTabs.data == null) {
			return;
		}
		// The loop does not stop at a match, so the last match wins, and the comparison ignores
		// case. For example, "travel" against tabs ["all", "Travel"] selects page 1. The section
		// is cleared even when no tab matches, so it is used once.
		for (int i = 0; i < mainDynamicTabs.data.tabs.size(); i++) {
			if (section.equalsIgnoreCase(mainDynamicTabs.data.tabs.get(i).filter_value)) {
				viewpager.setCurrentItem(i);
			}
		}
		section = null;
	}

	/**
	 * Each of these start methods treats an empty stored user name as logged out and opens the
	 * login screen with a tag for the wanted destination instead.
	 */
	public void startEmailReportsActivity() {
		if (TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
			IntentUtil.startLoginActivity(this, "email");
		} else {
			IntentUtil.startEmailActivity(this);
		}

	}

	public void startMyCouponsActivity() {
		if (TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
			IntentUtil.startLoginActivity(this, "coupons");
		} else {
			IntentUtil.startMyCouponsActivity(this);
		}

	}

	public void startShoppingCartActivity() {
		if (TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
			IntentUtil.startLoginActivity(this, "shoppingcart");
		} else {
			IntentUtil.startShoppingCartActivity(this);
		}

	}

	public void startProfileActivity() {
		if (TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserName().get())) {
			IntentUtil.startLoginActivity(this, "profile");
		} else {
			IntentUtil.startProfileActivity(this);
		}

	}

	/**
	 * After the internet check, the refresh request runs in the background. When the body's error
	 * flag is false, the new token replaces the one on the stored user, which is then saved again;
	 * notification values are fetched and the launch intent is handled. The profile and both
	 * counts reload on any successful HTTP code, while an exception refreshes only the profile
	 * header.
	 */
	public void refreshToken() {

		api.checkInternet(new Runnable() {
			@Override
			public void run() {
				BackgroundWorker.run(MainActivity.this, "", new BackgroundWorker.TaskHandler() {
					@Override
					public Object backgroundTask() throws Exception {
						return api.refreshToken().execute();
					}

					@Override
					public void onComplete(Object result) {
						Response<GModel> response = (Response<GModel>) result;
						if (UtilValidation.isRequestSuccssesfull(response.code())) {
							try {
								GModel gModel = response.body();
								if(!gModel.error) {
									GModel user = PreferencesManager.getInstance(MainActivity.this).getUser();
									user.data.token = gModel.data.token;
									PreferencesManager.getInstance(MainActivity.this).addUser(user);
									CleverTapAppEventsUtil.getNotificationValues(MainActivity.this);
									onNewIntent(getIntent());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							navView.updateProfileInfo();
							getShoppingCartItems();
							getWishList();
						} else {
							UiUtil.showError(MainActivity.this, response);
						}
					}

					@Override
					public void onError(Exception ex) {

						ex.printStackTrace();
						navView.updateProfileInfo();
					}
				});
			}
		});
	}

	/**
	 * On success the response replaces the empty pager with a tab-driven one, relinks the tabs and
	 * applies any pending section. A failed HTTP code shows an error, and an exception is only
	 * printed.
	 */
	public void getDynamicTabs() {

		api.checkInternet(new Runnable() {
			@Override
			public void run() {
				BackgroundWorker.run(MainActivity.this, "", new BackgroundWorker.TaskHandler() {
					@Override
					public Object backgroundTask() throws Exception {
						return api.getDinamicTabs().execute();
					}

					@Override
					public void onComplete(Object result) {
						Response<DynamicTabs> response = (Response<DynamicTabs>) result;
						if (UtilValidation.isRequestSuccssesfull(response.code())) {
							try {
								mainDynamicTabs = response.body();
								setupViewPager(mainDynamicTabs);
								setupTabs();
								showSection();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(MainActivity.this, response);
						}
					}

					@Override
					public void onError(Exception ex) {

						ex.printStackTrace();
					}
				});
			}
		});
	}


	/**
	 * Loads the all-deals list and hands it on to the pages that are up; pages made later read
	 * it through requestList.
	 */
	public void getAllDeals() {
		// Only pages whose view exists get the event; the rest read the list through requestList
		// when they are built. Each page is cast to BaseFragment to receive the event.
		new GetAllDealsRequest(new HttpCallback<List<DealModel>>() {
			@Override
			public void onSuccess(List<DealModel> response, ResponseStatus responseStatus) {
				allDeals = response;
				PopulateDealsEvent event = new PopulateDealsEvent(allDeals);
				for (int i = 0; i < adapter.getCount(); i++) {
					BaseFragment page = (BaseFragment) adapter.getItem(i);
					if (page.getView() != null) {
						page.onEvent(event);
					}
				}
			}

			@Override
			public void onHttpError(ResponseStatus responseStatus) {
			}
		}).executeAsync();
	}

	/**
	 * The pages' deals: the sorted list once a sort has run, otherwise the loaded one (null until
	 * it is loaded).
	 */
	public List<DealModel> requestList() {
		if (sortedList != null)
			return sortedList;
		else
			return allDeals;
	}

	/**
	 * Runs after the internet check and clears any progress dialog when done. A successful
	 * response sets the favourite count from total, and an exception shows the check-internet
	 * toast.
	 */
	private void getWishList() {
		api.checkInternet(new Runnable() {
			@Override
			public void run() {
				BackgroundWorker.run(MainActivity.this, "", new BackgroundWorker.TaskHandler() {
					@Override
					public Object backgroundTask() throws Exception {
						return api.getWishlist(0).execute();
					}

					@Override
					public void onComplete(Object result) {
						BaseFragmentUtil.clearProgressDialog(getFragmentManager());
						Response<WishListModel> response = (Response<WishListModel>) result;
						if (UtilValidation.isRequestSuccssesfull(response.code())) {
							mFavItemCount = response.body().total;
							setupFavCount();
						}

					}

					@Override
					public void onError(Exception ex) {

						ex.printStackTrace();
						BaseNotificationUtil.makeSingleShowToast(getString(R.string.check_internet_message));
					}
				});
			}
		});

	}


	/**
	 * Runs without the internet check used by the other loaders. A missing data object or item
	 * count is treated as 0, so the badge is then hidden.
	 */
	public void getShoppingCartItems() {

		BackgroundWorker.run(MainActivity.this, "", new BackgroundWorker.TaskHandler() {
			@Override
			public Object backgroundTask() throws Exception {
				return api.shoppingCartItemsCount().execute();
			}

			@Override
			public void onComplete(Object result) {
				Response<ShoppingCartItems> response = (Response<ShoppingCartItems>) result;
				if (UtilValidation.isRequestSuccssesfull(response.code())) {
					if (response.body().data != null && response.body().data.items_count != null) {
						mCartItemCount = response.body().data.items_count;
					} else {
						mCartItemCount = 0;
					}
					setupBadge();
				} else {
					UiUtil.showError(MainActivity.this, response);
				}
			}

			@Override
			public void onError(Exception ex) {

				ex.printStackTrace();
			}
		});

	}

	/**
	 * Only the first grant result is checked; other request codes go to super.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case AppUtil.LOCATION_PERMISSION:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getLocation();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void initGcmService() {
	}

	/**
	 * Search requests from other views open the search screen.
	 */
	@Override
	public void onStartSearch() {
		IntentUtil.startSearchActivity(this);
	}

	/**
	 * A tab picked in the header view selects the same page index in the pager.
	 */
	@Override
	public void onTabSelected(int position) {
		viewpager.setCurrentItem(position);
	}
}
