/*
 * Navigation drawer that rebuilds its header and menu from the stored login state, refreshes the
 * signed-in profile from the server, and handles logout and menu navigation.
 * resolveNavViewHeaderLayout picks a user or guest header and menu. updateProfileInfo fetches user
 * info in the background, writes it to both preference stores and into the user header, and may
 * call logOut. logOut clears local user data after the server call finishes or fails, asks the
 * server to unsave the card on a separate thread, and notifies MainActivity; the host context must
 * be an Activity, and a MainActivity for logout.
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.events.app.OnUserLogoutEvent;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.HttpUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UtilValidation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Response;

public class GrouperNavigationView extends NavigationView implements DrawerHeaderView.OnHeaderLoginClickListener {

    /**
     * Current drawer header; it is replaced on each resolveNavViewHeaderLayout call, and
     * updateProfileInfo writes into it only while it is a DrawerUserHeaderView.
     */
    private LinearLayout headerView;
    /**
     * Receives the id of each selected item before any activity is started; there is no null
     * check, so it must be set before the user can tap an item.
     */
    private OnNavItemSelectedListener onNavItemSelectedListener;
    /**
     * Created anew on each logout tap and kept only so signOut can be called on it.
     */
    GoogleSignInClient googleSignInClient;

    @Override
    public void onDrawerHeaderLoginClick(boolean isNewAccount) {
        IntentUtil.startLoginActivity((Activity)getContext(), isNewAccount);
    }

    public interface OnNavItemSelectedListener{
        void onNavItemSelected(int id);
    }

    public void setOnNavItemSelectedListener(OnNavItemSelectedListener onNavItemSelectedListener){
        this.onNavItemSelectedListener = onNavItemSelectedListener;
    }

    public GrouperNavigationView(Context context) {
        super(context);
        init();
    }

    public GrouperNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrouperNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Routes all drawer item taps to the inner listener class below.
     */
    private void init() {
        setNavigationItemSelectedListener(new OnNavigationSelectedListener());
    }

    /**
     * Rebuilds the header and menu to match the login state; call it again after login or logout
     * so the drawer does not keep the old header.
     */
    public void resolveNavViewHeaderLayout(){

        boolean isUserLoggedIn = AppUtil.isUserLoggedIn();

        Crypt crypt = new Crypt();

        // The previous header is removed and the menu cleared before new ones are added, so
        // repeated calls do not stack headers or duplicate items.
        removeHeaderView(headerView);

        getMenu().clear();

        if(isUserLoggedIn) {

            headerView = new DrawerUserHeaderView(getContext());

            String token = PreferenceUtil.get().getGrouperToken().get();

            // Name, avatar and balance are each passed to Crypt.decrypt together with the stored
            // token.
            String userName = crypt.decrypt(token,PreferenceUtil.get().getGrouperUserName().get());
            String avatar = crypt.decrypt(token,PreferenceUtil.get().getGrouperUserAvatar().get());
            String priceBag = crypt.decrypt(token,PreferenceUtil.get().getGrouperBalance().get());

            ((DrawerUserHeaderView)headerView).setProfileNameView(userName);
            ((DrawerUserHeaderView)headerView).setProfileImageView(avatar);
            ((DrawerUserHeaderView)headerView).setBackgroundColor();

            // The bag view is set only when a balance was decrypted; a null result leaves it
            // untouched.
            if(priceBag != null)
                ((DrawerUserHeaderView)headerView).setProfileBagView(priceBag);

            addHeaderView(headerView);

            inflateMenu(R.menu.menu_drawer_user);

        }else{

            headerView = new DrawerHeaderView(getContext());
            ((DrawerHeaderView)headerView).setOnHeaderLoginClickListener(this);
            ((DrawerHeaderView)headerView).setBackgroundColor();

            addHeaderView(headerView);

            inflateMenu(R.menu.menu_drawer);
        }

        // Both drawer menus must contain nav_menu_version, since the findItem result is used
        // without a null check; its title is the formatted version name.
        getMenu().findItem(R.id.nav_menu_version)
                .setTitle(AppUtil.positionVersionTextInNavFooter(getContext().getString(R.string.drawer_app_version,
                        AppUtil.getVersionName(getContext()))));

    }

    /**
     * Fetches the signed-in user's info once the connection check passes, then updates stored data
     * and the header.
     */
    public void updateProfileInfo(){

        final RestApi api = new RestApi(getContext());

        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                // backgroundTask makes a blocking Retrofit execute() call, and the Response it
                // returns is what onComplete casts back.
                BackgroundWorker.run(getContext(), "", new BackgroundWorker.TaskHandler() {

                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.myUserInfo().execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        Response<GModel> response = (Response<GModel>) result;

                        // Success needs both an accepted HTTP code and error == false in the body;
                        // either failure clears the user from both stores, logs out of Facebook
                        // and shows try_again.
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            if (!response.body().error) {
                                try {
                                    // Data is stored only while the header is the signed-in kind,
                                    // so a call made while the guest header is shown changes
                                    // nothing.
                                    if (headerView instanceof DrawerUserHeaderView) {
                                        GModel userGModel = response.body();

                                        Crypt crypt = new Crypt();

                                        UserProfile userProfile = userGModel.data.customer.profile;

                                        GModel savedGModel = PreferencesManager.getInstance(getContext()).getUser();

                                        User newUser = userGModel.data.customer;

                                        // The new customer replaces the one inside the saved
                                        // GModel while its other data stays, including the token
                                        // used below to encrypt the new balance.
                                        savedGModel.data.setCustomer(newUser);
                                        PreferencesManager.getInstance(getContext()).addUser(savedGModel);

                                        PreferenceUtil.get().getGrouperName().set(userProfile.first_name);
                                        PreferenceUtil.get().getGrouperLastName().set(userProfile.last_name);
                                        PreferenceUtil.get().getGrouperUserEmail().set(response.body().data.customer.email);
                                        // The balance is turned into a string with "" + and
                                        // encrypted with the saved GModel's token before being
                                        // stored.
                                        PreferenceUtil.get().getGrouperBalance().set(crypt.encrypt(savedGModel.data.token, ""+response.body().data.customer.available_balance_amount));

                                        ((DrawerUserHeaderView) headerView).setProfileEmailViewVisibility(true);

                                        ((DrawerUserHeaderView) headerView).setProfileEmailView(response.body().data.customer.email);
                                        ((DrawerUserHeaderView)headerView).setProfileBagView(""+response.body().data.customer.available_balance_amount);

                                        // The null check comes first because comparing
                                        // mobile_reset to 1 unboxes it; a value of 1 forces
                                        // logOut(true).
                                        if (newUser.mobile_reset != null && newUser.mobile_reset == 1){
                                            logOut(true);
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                PreferenceUtil.deleteUser();
                                LoginManager.getInstance().logOut();
                                PreferencesManager.getInstance(getContext()).removeUser();
                                Toast.makeText(getContext(), getContext().getString(R.string.try_again), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            PreferenceUtil.deleteUser();
                            LoginManager.getInstance().logOut();
                            PreferencesManager.getInstance(getContext()).removeUser();
                            Toast.makeText(getContext(), getContext().getString(R.string.try_again), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }, false);

    }

    /**
     * Logs the user out on the server, then locally; showDialog chooses between a "..." message
     * and an empty one for the background worker.
     */
    public void logOut(boolean showDialog){

        final RestApi api = new RestApi(getContext());

        BackgroundWorker.run(getContext(), showDialog ? "..." : "", new BackgroundWorker.TaskHandler() {

            @Override
            public Object backgroundTask() throws Exception {
                return api.logOut().execute();
            }

            // onError also lands here with null, so local logout happens whether or not the server
            // call succeeded; the result is never read.
            @Override
            public void onComplete(Object result) {
                Crypt crypt = new Crypt();

                // The user id is decrypted and captured in a final local before the calls below
                // delete the stored user, so the background task still has it.
                final String userId = crypt.decrypt(PreferenceUtil.get().getGrouperToken().get(),
                        PreferenceUtil.get().getGrouperUserId().get());
                // Clears both local user stores and the Facebook session.
                PreferencesManager.getInstance(getContext()).removeUser();
                PreferenceUtil.deleteUser();
                LoginManager.getInstance().logOut();

                // Sends the id to the UNSAVE_CARD endpoint; I/O and null-pointer failures are
                // printed and dropped, so logout does not depend on this request.
                Runnable unsavedCardTask = new Runnable() {
                    @Override
                    public void run() {
                        List<NameValuePair> params = new ArrayList<>(2);
                        params.add(new BasicNameValuePair("data[id]",userId));
                        params.add(new BasicNameValuePair("data[token]","YOUR_SERVICE_TOKEN"));

                        String url = RestConstants.UNSAVE_CARD;
                        try {
                            HttpUtil.getHttpsString(url, params);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }catch(NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                };

                // A plain thread keeps this network call off the UI thread; the logout event
                // follows at once without waiting, and getContext() must be a MainActivity for
                // that call.
                Thread unsavedCartThread = new Thread(unsavedCardTask);
                unsavedCartThread.start();
                ((MainActivity)getContext()).onEvent(new OnUserLogoutEvent());
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Errors fall through to the same cleanup as success.
                onComplete(null);
            }
        });
    }

    /**
     * Handles taps on drawer items: reports the id, marks the item checked, then opens the
     * matching screen.
     */
    private class OnNavigationSelectedListener implements NavigationView.OnNavigationItemSelectedListener{
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Called before the switch, so the listener sees every id, including ones with no case
            // here.
            onNavItemSelectedListener.onNavItemSelected(item.getItemId());

            Activity activity = (Activity)getContext();
            item.setChecked(true);

            // Ids without a case, such as the version item, get only the listener call and the
            // check mark.
            switch (item.getItemId()) {

                case R.id.nav_menu_login:
                    IntentUtil.startLoginActivity(activity, true);
                    break;
                case R.id.nav_menu_profile:
                    IntentUtil.startProfileActivity(activity);
                    break;
                case R.id.nav_menu_my_orders:
                    IntentUtil.startMyOrdersActivity(activity);
                    break;
                case R.id.nav_menu_favourites:
                    IntentUtil.startWishListActivity(activity);
                    break;
                case R.id.nav_menu_contact:
                    IntentUtil.startContactActivity(activity);
                    break;
                case R.id.nav_menu_settings:
                    IntentUtil.startSettingsActivity(activity);
                    break;
                case R.id.nav_menu_my_coupons:
                    IntentUtil.startMyCouponsActivity(activity);
                    break;
                case R.id.nav_menu_help:
                    IntentUtil.startHelpActivity(activity);
                    break;
                case R.id.nav_menu_shopping_cart:
                    IntentUtil.startShoppingCartActivity(activity);
                    break;
                // Logout starts the server logout, then signs out of Google with a client built on
                // the default sign-in options plus the web client id.
                case R.id.nav_menu_logout:
                    logOut(true);
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestServerAuthCode(activity.getString(R.string.default_web_client_id))
                            .build();

                    googleSignInClient = GoogleSignIn.getClient(activity, gso);

                  googleSignInClient.signOut();
                    break;
            }

            // Returning true keeps the tapped item shown as selected.
            return  true;
        }
    }

}
