/*
 * Runs the sign-in screen with four flows: email and password, Facebook, Google, and a
 * password-reset dialog. Each login flow builds a user model, sends it through RestApi inside
 * BackgroundWorker, and on a successful reply hands the server's GModel to proceedAfterLogin.
 * proceedAfterLogin stores the session in preferences and picks the next screen from the host
 * activity's "next_action" extra. Facebook and Google results both arrive in onActivityResult,
 * split by request code. The fields fbUser, googleUser and requestModel carry state between these
 * asynchronous callbacks, and both providers are signed out at creation so each attempt starts
 * without a cached account.
 */
package com.alrevia.mk.modules.login.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.menagers.PreferencesManager;
import com.alrevia.mk.models.PaymentInfoRequestModel;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.models.user.UserFacebook;
import com.alrevia.mk.models.user.UserGoogle;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.deal.SubDealsActivity;
import com.alrevia.mk.modules.gift.SendGiftActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.payment.PaymentActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartActivity;
import com.alrevia.mk.modules.wishlist.WishListActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.HttpUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * ButterKnife binds the view fields and click handlers in onCreateView and releases them in
 * onDestroyView, so the bound fields are only usable between those two calls. The
 * connection-failure callback required by the listener interface has an empty body.
 */
public class LoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the Google chooser. onActivityResult sends results with this code to the
     * Google handler and every other code to the Facebook CallbackManager.
     */
    private static final int RC_SIGN_IN = 1000;
    /**
     * Created in onCreateView and shared by the reset, Facebook, Google and cart calls.
     * callLoginApi builds its own local instance instead.
     */
    private RestApi api;
    @BindView(R.id.login_username)
    EditText nameEditText;
    @BindView(R.id.login_password)
    EditText passwordEditText;
    @BindView(R.id.forgot_password)
    TextView forgotPassword;
    @BindView(R.id.sign_in_button)
    Button loginButton;
    @BindView(R.id.sign_in_fb_button)
    Button loginFacebookButton;
    @BindView(R.id.google_sign_in_button)
    Button google_sign_in_button;
    /**
     * Trimmed copies of the two inputs. onLogInClick sets them only when both are non-blank, and
     * normalLogin reads them.
     */
    private String userName;
    private String password;
    /**
     * Filled in stages. The Facebook login result supplies the token and id, the Graph request
     * adds email and names, and insertEmail supplies the email when Graph returned none.
     */
    private UserFacebook fbUser;
    /**
     * Recreated on each Facebook button press. It stays null until the first press, yet
     * onActivityResult forwards every non-Google result to it.
     */
    private CallbackManager callbackManager;
    /**
     * Taken from the Graph reply. The email is set to "" when the reply has no email key, and that
     * empty value sends the flow to insertEmail.
     */
    private String currentFacebookProfileId, currentFacebookProfileEmail;
    private AccessToken accessToken;
    /**
     * Starts as an empty model. proceedAfterLogin replaces it with the host intent's
     * "request_model" parcelable whenever that intent has extras, and the purchase, cart and gift
     * branches read it.
     */
    private PaymentInfoRequestModel requestModel;
    private Unbinder unbinder;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Built in handleSignInResult. getGoogleToken adds access_token before loginWithGoogle sends
     * the object to the server.
     */
    private UserGoogle googleUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any Facebook session left from earlier, so the Facebook button always runs a
        // fresh login instead of reusing an old token.
        LoginManager.getInstance().logOut();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binds the @BindView fields and @OnClick handlers to this view. The returned Unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        api = new RestApi(getActivity());
        // Default model used when the host intent carries no extras. Otherwise proceedAfterLogin
        // overwrites it.
        requestModel = new PaymentInfoRequestModel();
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .build();
        // The options ask for email and a server auth code for the configured web client id, on
        // top of the default id and profile.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        // Signing out here makes the next sign-in intent show the account chooser instead of
        // silently reusing the last Google account.
        mGoogleSignInClient.signOut();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The chooser's outcome comes back through onActivityResult with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @OnClick(R.id.google_sign_in_button)
    public void onGoogleSignInClick(View view) {
        signIn();
    }

    @OnClick(R.id.sign_in_button)
    public void onLogInClick(View view) {
        // Both fields must contain something other than whitespace. For example, a password of "
        // " trims to length 0 and shows the required-fields toast instead of calling the server.
        if (nameEditText.getText().toString().trim().length() > 0
                && passwordEditText.getText().toString().trim().length() > 0) {
            userName = nameEditText.getText().toString().trim();
            password = passwordEditText.getText().toString().trim();
            normalLogin();
        } else {
            BaseNotificationUtil.makeSingleShowToast(getActivity().getString(R.string.login_all_fields_requried));
        }
    }

    @OnClick(R.id.forgot_password)
    public void onForgotPassClick(View view) {
        // The dialog is not cancelable, so only its own buttons close it. That keeps the Reset
        // button's two-state logic in control.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.forgot_password_dialog);
        final TextView title = (TextView) dialog.findViewById(R.id.title_txt);
        final TextView message = (TextView) dialog.findViewById(R.id.message_txt);
        final EditText email = (EditText) dialog.findViewById(R.id.email_edittext);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        final Button resetButton = (Button) dialog.findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Reset button has two roles. Once a reset request completes, its text becomes
                // "OK", and a later click only closes the dialog. The check compares against that
                // literal text, so changing the label below must change it here too.
                if (resetButton.getText().equals("OK")) {
                    dialog.dismiss();
                } else if (email.getText().toString().isEmpty()) {
                    email.setError(getActivity().getString(R.string.enter_email));
                } else {
                    // The request runs inside checkInternet's runnable, and the background call
                    // performs the Retrofit request synchronously with execute().
                    api.checkInternet(new Runnable() {
                        @Override
                        public void run() {
                            BackgroundWorker.run(getActivity(), "Sending..", new BackgroundWorker.TaskHandler() {
                                @Override
                                public Object backgroundTask() throws Exception {
                                    // The email is trimmed before sending, while the empty check
                                    // above looks at the untrimmed text.
                                    return api.forgotPassword(email.getText().toString().trim()).execute();
                                }

                                @Override
                                public void onComplete(Object result) {
                                    // Any completed call, whatever its status code, turns the
                                    // dialog into a confirmation. The email field and Cancel are
                                    // hidden, and Reset becomes OK.
                                    Response<ResponseBody> response = (Response<ResponseBody>) result;
                                    title.setText(getActivity().getString(R.string.thank_you));
                                    message.setText(getActivity().getString(R.string.reset_password));
                                    email.setVisibility(View.GONE);
                                    resetButton.setText("OK");
                                    cancelButton.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                    // On an exception the dialog simply closes; only the stack
                                    // trace is logged.
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
        dialog.show();

    }

    /**
     * Reuses the reset dialog layout to ask for an email when Facebook gave none. It writes into
     * the given object, but loginWithFacebook sends the fbUser field, so callers must pass that
     * same field, as onFacebookLogin does. Cancel also clears the progress dialog that
     * onFbLogInClick opened.
     */
    public void insertEmail(final UserFacebook fbUser) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.forgot_password_dialog);
        final TextView title = (TextView) dialog.findViewById(R.id.title_txt);
        title.setText(getActivity().getString(R.string.enter_email));
        final TextView message = (TextView) dialog.findViewById(R.id.message_txt);
        message.setVisibility(View.GONE);

        final EditText email = (EditText) dialog.findViewById(R.id.email_edittext);


        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                BaseFragmentUtil.clearProgressDialog(getActivity());
            }
        });
        final Button resetButton = (Button) dialog.findViewById(R.id.reset_btn);
        resetButton.setText(getActivity().getString(R.string.text_continue));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value must be non-empty and must pass AppUtil.isValidEmail before login
                // continues. Either failure shows an error on the field and keeps the dialog open.
                if (email.getText().toString().isEmpty()) {
                    email.setError(getActivity().getString(R.string.enter_email));
                } else if (!AppUtil.isValidEmail(email.getText().toString())) {
                    email.setError(getActivity().getString(R.string.invalid_email));
                } else {
                    // The email doubles as the username, matching what the Graph path does when
                    // Facebook supplies an email.
                    fbUser.email = email.getText().toString();
                    fbUser.username = email.getText().toString();
                    loginWithFacebook();
                    // The dialog closes after the request starts. The progress dialog stays up
                    // until loginWithFacebook's callbacks clear it.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    @OnClick(R.id.sign_in_fb_button)
    public void onFbLogInClick(View view) {

        // This progress dialog stays up through the whole Facebook flow. It is cleared on Facebook
        // cancel or error, a Graph error, a JSON error, insertEmail's Cancel, or when
        // loginWithFacebook finishes.
        BaseFragmentUtil.showProgressDialog(getActivity().getFragmentManager(), getActivity().getString(R.string.please_wait), false);

        onFacebookLogin();

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or the user backed out of the
            // chooser. In that case only a warning with the status code is logged and nothing is
            // shown on screen.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            googleUser = new UserGoogle();
            googleUser.user_id=account.getId();
            googleUser.first_name = account.getGivenName();
            googleUser.last_name = account.getFamilyName();
            googleUser.username = account.getDisplayName();
            googleUser.email = account.getEmail();
            // The server call needs an OAuth access token, so the account's email is used to fetch
            // one before loginWithGoogle runs.
            getGoogleToken(account.getEmail());
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("GoogleSignIn", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    private void getGoogleToken(final String email) {
        BackgroundWorker.run(getActivity(), "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                // GoogleAuthUtil.getToken blocks on the network, which is why it runs as the
                // background task. The scope string requests profile and email access.
                return GoogleAuthUtil.getToken(getActivity().getApplicationContext(), email, "oauth2:profile email");
            }

            @Override
            public void onComplete(Object result) {
                // A failed cast or any exception thrown later inside loginWithGoogle's setup is
                // caught and only logged.
                try {
                    String token = (String) result;
                    googleUser.access_token=token;
                    loginWithGoogle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getString(R.string.failed_login), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound views are released, so asynchronous callbacks that finish
        // later must not rely on them.
        unbinder.unbind();
    }

    private void normalLogin() {
        // The stored userName goes to the email parameter, because the login form's first field is
        // sent as the account email.
        callLoginApi(userName, password);

    }

    private void callLoginApi(String email, String password) {

        final UserProfile user = new UserProfile();
        user.email = email;
        user.password = password;
        // A local RestApi shadows the field for this call only.
        final RestApi api = new RestApi(getActivity());

        BackgroundWorker.run(getActivity(), "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.login(user).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response<GModel> response = (Response<GModel>) result;
                // There are three failure layers. A non-success HTTP code goes to
                // UiUtil.showError. A success code whose body has error set shows the failed-login
                // toast. A null body throws inside the try and reaches the same toast.
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        GModel responseModel = response.body();
                        if (!responseModel.error) {
                            proceedAfterLogin(responseModel, !responseModel.error);
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.failed_login), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getActivity().getString(R.string.failed_login), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UiUtil.showError(getActivity(), response);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getString(R.string.failed_login), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the session and then routes by the host activity's "next_action" extra. closeActivity
     * starts true and only the shopping_cart path for a non-sub-deal clears it. So the hosting
     * activity is finished at the end on every other path, including the logged == false path.
     * RegisterFragment, the other page of LoginActivity, calls it after a registration.
     */
    void proceedAfterLogin(final GModel responseModel, boolean logged) {
        // Cleared only on the shopping_cart branch, where addToCartItems decides when to finish.
        boolean closeActivity = true;
        if (logged) {
            Crypt crypting = new Crypt();
            final User user = responseModel.data.customer;
            // The whole response model is stored first. The separate preference values below are
            // then derived from it.
            PreferencesManager.getInstance(getActivity()).addUser(responseModel);
            // Username, id, Facebook id and balance are each encrypted with the session token as
            // key. The token itself is stored as received on the next line.
            String userName = crypting.encrypt(responseModel.data.token, user.username);
            PreferenceUtil.get().getGrouperUserName().set(userName);
            PreferenceUtil.get().getGrouperToken().set(responseModel.data.token);
            String id = crypting.encrypt(responseModel.data.token, user.id + "");
            PreferenceUtil.get().getGrouperUserId().set(id);
            // Deleting the preference when there is no Facebook id keeps an earlier user's id from
            // surviving into this session.
            if (user.fb_user_id != null) {
                String fbId = crypting.encrypt(responseModel.data.token, user.fb_user_id + "");
                PreferenceUtil.get().getGrouperFbId().set(fbId);
            } else {
                PreferenceUtil.get().getGrouperFbId().delete();
            }
            String balance = crypting.encrypt(responseModel.data.token, user.available_balance_amount + "");
            PreferenceUtil.get().getGrouperBalance().set(balance);
            PreferenceUtil.get().getGrouperName().set(user.profile.first_name);
            PreferenceUtil.get().getGrouperLastName().set(user.profile.last_name);
            PreferenceUtil.get().getGrouperUserEmail().set(user.email);
            PreferenceUtil.get().getGrouperSecure().set(3);
            BaseNotificationUtil.makeSingleShowToast(getActivity().getString(R.string.success_login));
            // These are the host activity's launch extras, not the fragment's arguments. They are
            // null when the activity was started without extras.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (null != bundle && !bundle.isEmpty()) {
                requestModel = bundle.getParcelable("request_model");

            }
            // The save-card request runs on a new raw thread, posting the user id and a token
            // value as form parameters. An IOException is only logged, and login continues without
            // waiting for it.
            if (PreferenceUtil.get().getGrouperHasCardNumber().get() != null) {
                Runnable cardRequest = new Runnable() {
                    @Override
                    public void run() {

                        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                        params.add(new BasicNameValuePair("data[id]", user.id + ""));
                        params.add(new BasicNameValuePair("data[token]", "YOUR_SAVED_CARD_TOKEN"));

                        try {
                            HttpUtil.getHttpsString(RestConstants.SAVE_CARD, params);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                Thread thread = new Thread(cardRequest);
                thread.start();
            }
            PreferenceUtil.get().getCouponsLastRefresh().set(0L);

            // next_action is matched exactly and case-sensitively. "shoppingcart" opens the cart
            // directly, while "shopping_cart" first adds the deal. A missing or unknown value
            // falls through to MainActivity.
            if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("shoppingcart")) {

                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("wishlist")) {

                startActivity(new Intent(getActivity(), WishListActivity.class));

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("coupons")) {

                startActivity(new Intent(getActivity(), MyCouponsActivity.class));

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("purchase")) {

                Intent intent;
                intent = new Intent(getActivity(), PaymentActivity.class);
                // A sub-deal goes to SubDealsActivity instead of payment. The hidden_subdeals and
                // sub_deals extras are copied only when the host intent carries hidden_subdeals.
                if (requestModel.isSubDeal()) {

                    intent = new Intent(getActivity(), SubDealsActivity.class);
                    if (getActivity().getIntent() != null && getActivity().getIntent().getStringArrayListExtra("hidden_subdeals") != null) {
                        intent.putStringArrayListExtra("hidden_subdeals", getActivity().getIntent().getStringArrayListExtra("hidden_subdeals"));
                        intent.putParcelableArrayListExtra("sub_deals", getActivity().getIntent().getParcelableArrayListExtra("sub_deals"));
                    }
                }
                intent.putExtra("request_model", requestModel);
                startActivity(intent);

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("shopping_cart")) {

                // For example, for a plain deal with id 42, addToCartItems("42", "1", "") runs and
                // the activity stays open until the cart call succeeds. On failure the user stays
                // on this screen with a toast.
                if (!requestModel.isSubDeal()) {
                    // addToCartItems finishes the activity once the item is added
                    closeActivity = false;
                    addToCartItems(requestModel.getDealId() + "", "1", "");
                } else {
                    Intent intent = new Intent(getActivity(), SubDealsActivity.class);
                    if (getActivity().getIntent() != null && getActivity().getIntent().getStringArrayListExtra("hidden_subdeals") != null) {
                        intent.putStringArrayListExtra("hidden_subdeals", getActivity().getIntent().getStringArrayListExtra("hidden_subdeals"));
                        intent.putParcelableArrayListExtra("sub_deals", getActivity().getIntent().getParcelableArrayListExtra("sub_deals"));
                    }
                    intent.putExtra("request_model", requestModel);
                    startActivity(intent);
                }
            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("gift")) {

                // Unlike the purchase branch, the gift extras are copied unconditionally, so
                // absent extras are passed on as null values.
                Intent intent = new Intent(getActivity(), SendGiftActivity.class);
                intent.putExtra("deal", getActivity().getIntent().getSerializableExtra("deal"));
                intent.putExtra("hidden_subdeals", getActivity().getIntent().getStringArrayListExtra("hidden_subdeals"));
                intent.putParcelableArrayListExtra("sub_deals", getActivity().getIntent().getParcelableArrayListExtra("sub_deals"));
                intent.putExtra("request_model", requestModel);
                startActivity(intent);

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("item")) {
                getActivity().finish();

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("email")) {
                IntentUtil.startEmailActivity(getActivity());

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("profile")) {
                IntentUtil.startProfileActivity(getActivity());

            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("BUY_NOW")) {
                // BUY_NOW and ADD_CART return RESULT_OK to the caller so it can resume the action
                // that required login.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (null != bundle && bundle.containsKey("next_action") &&
                    bundle.getString("next_action").equals("ADD_CART")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Intent i = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen
                // does not return to login.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
            FirebaseAnalyticsUtil.sendLoginEvent(getContext(), responseModel.data.customer.id + "");
        } else {
            // Re-enables the login button and shows the wrong-credentials toast. The final check
            // below still finishes the activity.
            loginButton.setClickable(true);
            BaseNotificationUtil.makeSingleShowToast(getActivity().getString(R.string.wrong_password_or_username));
        }
        if (closeActivity) getActivity().finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void loginWithFacebook() {
        Log.d("FBUser", fbUser.email + " " + fbUser.first_name + " " + fbUser.last_name + " " + fbUser.user_id + " " + fbUser.username);

        BackgroundWorker.run(getActivity(), "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.loginFB(fbUser).execute();
            }

            @Override
            public void onComplete(Object result) {
                // The progress dialog is cleared before the response is examined, so it closes on
                // every completed call.
                BaseFragmentUtil.clearProgressDialog(getActivity());

                Response<GModel> response = (Response<GModel>) result;
                // The body is read before the status check. It is used only when the status code
                // counts as successful.
                GModel responseModel = response.body();
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    // The sign-up and registration events fire whenever the server reports no
                    // error for a Facebook login.
                    if (!responseModel.error) {
                        FirebaseAnalyticsUtil.sendSignUpEvent(getContext(), "facebook");
                        FacebookAppEventsUtil.sendCompleteRegistrationEvent(getContext(), "facebook");
                    }
                    // When the body has error set, this passes false, so proceedAfterLogin shows
                    // the wrong-credentials toast and closes the activity.
                    proceedAfterLogin(responseModel, !responseModel.error);
                } else
                    UiUtil.showError(getActivity(), response);
            }

            @Override
            public void onError(Exception e) {
                BaseNotificationUtil.makeSingleShowToast(e.getMessage() != null ? e.getMessage() : getActivity().getString(R.string.failed_login));
                Log.d("errorFb", String.valueOf(e.getMessage()));
                BaseFragmentUtil.clearProgressDialog(getActivity());
                e.printStackTrace();
            }
        });

    }

    private void loginWithGoogle() {
            BackgroundWorker.run(getActivity(), "", new BackgroundWorker.TaskHandler() {
                @Override
                public Object backgroundTask() throws Exception {
                    return api.loginGoogle(googleUser).execute();
                }

                @Override
                public void onComplete(Object result) {
                    // The fragment may have been detached while the request ran, so the activity
                    // is checked before clearing the dialog.
                    if (getActivity() != null) {
                        BaseFragmentUtil.clearProgressDialog(getActivity());
                    }

                    Response<GModel> response = (Response<GModel>) result;
                    GModel responseModel = response.body();
                    // A null body or an error flag produces no message beyond clearing the dialog.
                    // A body without error under a non-success code shows try_again.
                    if (responseModel != null && !responseModel.error) {
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            proceedAfterLogin(responseModel, !responseModel.error);
                        } else {
                            BaseNotificationUtil.makeSingleShowToast(getActivity().getString(R.string.try_again));
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.failed_login), Toast.LENGTH_SHORT).show();
                    }
                }
            });

    }

    private void onFacebookLogin() {
        // A new CallbackManager and a new callback registration are created on every button press.
        // The SDK's result reaches them through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile, email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        fbUser = new UserFacebook();
                        accessToken = loginResult.getAccessToken();
                        fbUser.access_token = accessToken.getToken();
                        fbUser.user_id = accessToken.getUserId();
                        // The /me request uses the fresh access token. Its callback fills in the
                        // rest of fbUser and then either asks for an email or logs in.
                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        if (response.getError() != null) {
                                            BaseFragmentUtil.clearProgressDialog(getActivity());
                                            BaseNotificationUtil.makeSingleShowToast(getString(R.string.check_internet_message));
                                        } else {
                                            try {
                                                currentFacebookProfileId = object
                                                        .getString("id");
                                                // Email is optional in the Graph reply. An absent
                                                // email becomes "", which sends the flow to
                                                // insertEmail below.
                                                if (object.has("email")) {
                                                    currentFacebookProfileEmail = object
                                                            .getString("email");
                                                } else {
                                                    currentFacebookProfileEmail = "";
                                                }
                                                fbUser.email = currentFacebookProfileEmail;
                                                fbUser.username = currentFacebookProfileEmail;
                                                // getString throws JSONException when first_name or
                                                // last_name is missing. The catch then clears the
                                                // progress dialog, and no login happens.
                                                fbUser.first_name = object
                                                        .getString("first_name");
                                                fbUser.last_name = object
                                                        .getString("last_name");
                                                if (fbUser.email.isEmpty()) {
                                                    insertEmail(fbUser);
                                                } else {
                                                    loginWithFacebook();
                                                }

                                            } catch (JSONException e) {
                                                BaseFragmentUtil.clearProgressDialog(getActivity());
                                                e.printStackTrace();
                                            }
                                        }


                                    }
                                });
                        // The fields parameter limits the reply to email and names. The id read
                        // above is returned by /me by default.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields",
                                "email,first_name,last_name");
                        request.setParameters(parameters);
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        BaseFragmentUtil.clearProgressDialog(getActivity());

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("FaceBook", exception.toString());
                        BaseFragmentUtil.clearProgressDialog(getActivity());
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.check_internet_message));

                    }
                });
    }

    public void addToCartItems(final String deal_id, final String quantity, String tag) {

        // The worker's label depends on the tag. An empty tag gives " ", and any other tag,
        // including null, gives "dialog_bottom_gravity". The only call here passes "", so it gets
        // " ".
        BackgroundWorker.run(getContext(), ((tag != null) && tag.equals("")) ? " " : "dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.addToCartItem(deal_id, quantity).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response<ResponseBody> response = (Response<ResponseBody>) result;
                if (UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        ResponseBody responses = response.body();
                        // The body is parsed as JSON. When "error" is true, the first entry of the
                        // "data" array is shown as the message. A missing "error" key counts as
                        // success, which opens the cart and finishes this activity.
                        JSONObject obj = new JSONObject(responses.string());
                        if (obj.has("error") && obj.getBoolean("error")) {
                            Toast.makeText(getContext(), obj.getJSONArray("data").get(0).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            getActivity().startActivity(new Intent(getActivity(), ShoppingCartActivity.class));

                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getContext().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success status code goes to UiUtil.showError, and the activity stays
                    // open because closeActivity was cleared.
                    UiUtil.showError(getContext(), response);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getContext().getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
