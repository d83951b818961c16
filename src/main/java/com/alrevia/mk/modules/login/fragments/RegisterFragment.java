/*
 * Collects a sign-up form, validates it and sends it to the server behind an internet check, with
 * the blocking call made inside BackgroundWorker. Views are bound in onCreateView and released in
 * onDestroyView, and the gender spinner and a date dialog feed parts of the form. When the answer
 * succeeds, the notification choice is saved, sign-up analytics events are sent and the result
 * goes to the LoginFragment found in the same fragment manager. Otherwise a server message, a
 * generic retry toast or UiUtil.showError is used.
 */
package com.alrevia.mk.modules.login.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.user.UserRegister;
import com.alrevia.mk.modules.login.activities.LoginActivity;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.IntentUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.StringUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.util.Arrays;
import java.util.Calendar;

import retrofit2.Response;

/**
 * Registration tab of LoginActivity. A successful registration stores the session and routes on
 * the host activity's "next_action" through LoginFragment, as a login does.
 */
public class RegisterFragment extends Fragment {

    EditText userNameEditText;
    EditText emailEditText;
    EditText passwordEditText;
    EditText reTypeEditText;
    CheckBox privacyCheckBox;
    CheckBox termsCheckBox;
    CheckBox notificationCheckBox;
    Button signUpButton;
    Button loginFacebookButton;
    TextView existingProfileBtn;
    EditText fullName;
    EditText lastName;
    EditText profileDate;
    CustomSpinnerView genderSpinner;

    /**
     * A new client is created for each view, tied to the activity that is current at that time.
     */
    private RestApi api;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding happens before any view is used below, and the unbinder is kept so that
        // onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        api = new RestApi(getActivity());

        // The label also serves as the spinner's placeholder text, and register later compares
        // against it to tell that no gender was picked.
        genderSpinner.setDropDownList(Arrays.asList(getResources().getStringArray(R.array.gender_array)), getString(R.string.profile_gender_label));
        genderSpinner.setSpinnerText(getString(R.string.profile_gender_label));
        genderSpinner.toggleSpinnerDropIcon(true);
        genderSpinner.toggleSpinnerIcon(false);
        genderSpinner.toggleSpinnerExtraText(false);

        // The birth date is picked from a dialog only, never typed.
        profileDate.setFocusable(false);
        profileDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration starts only when every check in isFormValid passes; each failed
                // check has already shown its own message.
                if (isFormValid()) {
                    register();
                }
            }
        });

        existingProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) getActivity()).showTab(LoginActivity.TAB_LOGIN);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; they are bound again when the view is recreated.
        unbinder.unbind();
    }

    /**
     * The Facebook sign-in lives in LoginFragment, the other page of the same pager, so the tap
     * is handed to it and its result lands there.
     */
    public void onFbLogInClick(View view) {
        loginFragment().onFbLogInClick(view);
    }

    /**
     * LoginFragment, the other page of the same pager, stores the session and routes on
     * "next_action" after a registration as after a login.
     */
    private LoginFragment loginFragment() {
        // This searches the fragment manager that holds the pager pages. The first LoginFragment
        // found is returned, and null comes back when none is attached.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                return (LoginFragment) fragment;
            }
        }
        return null;
    }

    public void openSignUpPrivacyUrl() {
        IntentUtil.startPolicyActivity(getActivity());
    }

    public void openSignUpTermsUrl() {
        IntentUtil.startTermsActivity(getActivity());
    }

    private void showDateDialog() {
        // The picker passes a zero-based month, as Calendar uses, so monthOfYear goes to set
        // unchanged; the time of day stays the current one from getInstance.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar date = Calendar.getInstance();
                date.set(year, monthOfYear, dayOfMonth);
                // The formatted text is what register later sends as dob, without any change.
                profileDate.setText(StringUtil.formatDate(date.getTimeInMillis()));
            }
        }, 1999, Calendar.JANUARY, 1);
        // A birth date can not be in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private boolean isFormValid() {
        // The first failing check returns at once, so only one message shows per tap; a field
        // counts as blank when it is empty after trimming.
        if (isEmpty(fullName) || isEmpty(lastName) || isEmpty(userNameEditText) || isEmpty(emailEditText)
                || isEmpty(passwordEditText) || isEmpty(reTypeEditText) || isEmpty(profileDate)) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.login_all_fields_requried));
            return false;
        }
        if (!AppUtil.isValidEmail(emailEditText.getText().toString().trim())) {
            emailEditText.setError(getString(R.string.invalid_email));
            return false;
        }
        // Both values are compared after trimming, the same form register sends, so "abc " and
        // "abc" count as a match.
        if (!passwordEditText.getText().toString().trim().equals(reTypeEditText.getText().toString().trim())) {
            reTypeEditText.setError(getString(R.string.passwords_do_not_match));
            return false;
        }
        // Both boxes must be ticked. The notification box is optional and is stored only after
        // success.
        if (!termsCheckBox.isChecked() || !privacyCheckBox.isChecked()) {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.accept_terms_and_privacy));
            return false;
        }
        return true;
    }

    private boolean isEmpty(EditText editText) {
        // Text made only of whitespace counts as empty; for example "  " trims to length 0.
        return editText.getText().toString().trim().length() == 0;
    }

    private void register() {
        final UserRegister user = new UserRegister();
        user.first_name = fullName.getText().toString().trim();
        user.last_name = lastName.getText().toString().trim();
        user.username = userNameEditText.getText().toString().trim();
        user.email = emailEditText.getText().toString().trim();
        user.password = passwordEditText.getText().toString().trim();
        // The date text is sent as shown, without trimming, since only the date dialog writes it.
        user.dob = profileDate.getText().toString();
        // Gender ids are one-based like in ProfileActivity; 0 when none was picked.
        user.gender = genderSpinner.getSpinnerText().equals(getString(R.string.profile_gender_label))
                ? 0 : genderSpinner.getSelectedItemPosition() + 1;

        // The request runs inside the Runnable given to checkInternet, and the blocking execute
        // call runs inside BackgroundWorker's backgroundTask.
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                BackgroundWorker.run(getActivity(), getString(R.string.please_wait), new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        // execute is the synchronous Retrofit call. It does not throw for HTTP
                        // error codes, which come back in the Response and are checked in
                        // onComplete through response.code().
                        return api.register(user).execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        // This cast matches the Response that backgroundTask returns.
                        Response<GModel> response = (Response<GModel>) result;
                        // A successful HTTP code is not enough on its own; the body's error flag
                        // decides whether the registration worked.
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            GModel responseModel = response.body();
                            if (responseModel != null && !responseModel.error) {
                                // The notification opt-in is saved only after the server has
                                // accepted the account.
                                PreferenceUtil.get().getIsGCMEnabledFlag().set(notificationCheckBox.isChecked());
                                FirebaseAnalyticsUtil.sendSignUpEvent(getContext(), "email");
                                FacebookAppEventsUtil.sendCompleteRegistrationEvent(getContext(), "email");
                                loginFragment().proceedAfterLogin(responseModel, true);
                            } else if (responseModel != null && responseModel.data != null
                                    && responseModel.data.messages != null && !responseModel.data.messages.isEmpty()) {
                                // The first server message is shown. An empty or missing list
                                // falls through to the generic retry toast.
                                BaseNotificationUtil.makeSingleShowToast(responseModel.data.messages.get(0));
                            } else {
                                BaseNotificationUtil.makeSingleShowToast(getString(R.string.try_again));
                            }
                        } else {
                            // For a non-success HTTP code, the whole response is passed to
                            // UiUtil.showError.
                            UiUtil.showError(getActivity(), response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Failures thrown by the background call end here with a generic retry
                        // toast, and no field error is set.
                        e.printStackTrace();
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.try_again));
                    }
                });
            }
        });
    }
}
