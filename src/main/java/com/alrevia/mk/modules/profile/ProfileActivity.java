/*
 * Shows and edits the signed-in user's profile. onCreate starts a city list download, reads the
 * stored token and, only when a network connection exists, sets up the spinners and fetches the
 * profile; without one it shows a toast and closes. A successful fetch shows the main layout,
 * starts six option list downloads (countries, municipalities, employments, relationships, income
 * ranges, educations) and fills the form through populateProfile. Saving checks five required text
 * fields, copies every field and spinner choice into a UserProfileUpdate, sends it and refills the
 * form from the returned customer. Spinner positions become ids by indexing the model lists held
 * in fields, so each spinner's names must stay in the same order as its list.
 */
package com.alrevia.mk.modules.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.general.GModel;
import com.alrevia.mk.models.user.Country;
import com.alrevia.mk.models.user.Education;
import com.alrevia.mk.models.user.Employment;
import com.alrevia.mk.models.user.IncomeRange;
import com.alrevia.mk.models.user.Municipality;
import com.alrevia.mk.models.user.Relationship;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.models.user.UserProfile;
import com.alrevia.mk.models.user.UserProfileUpdate;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.DateUtil;
import com.alrevia.mk.util.InfoUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.StringUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;
import com.manuelpeinado.fadingactionbar.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Only citySpinner registers this activity as its drop-down listener, so onItemSelected runs only
 * for city choices.
 */
public class ProfileActivity extends BaseActivity implements CustomSpinnerView.OnDropDownItemSelectedListener {

	/**
	 * Both populateProfile and onItemSelected compare a city id with this value, and the
	 * municipality spinner is shown only when they match.
	 */
	private static final int SKOPJE_ID = 42566;

	//UI elements
	@BindView(R.id.profileImageView)
	ImageView headerImageView;
	@BindView(R.id.profileNameView)
	TextView headerNameView;
	@BindView(R.id.profileEmailView)
	TextView headerEmailView;
	@BindView(R.id.profileBagView)
	TextView headerBagView;
	@BindView(R.id.carSpinner)
	CustomSpinnerView carSpinner;
	@BindView(R.id.genderSpinner)
	CustomSpinnerView genderSpinner;
	@BindView(R.id.citySpinner)
	CustomSpinnerView citySpinner;
	@BindView(R.id.countrySpinner)
	CustomSpinnerView countrySpinner;
	@BindView(R.id.municipalitySpinner)
	CustomSpinnerView municipalitySpinner;
	@BindView(R.id.kidsSpinner)
	CustomSpinnerView kidsSpinner;
	/**
	 * The q3 and q4 spinners answer yes/no from defaultList, set up in setupSpinners. The q5 to q8
	 * spinners choose from server lists and are set up only when getQuestionAnswers receives them.
	 */
	@BindView(R.id.q3Spinner)
	CustomSpinnerView ownHomeSpinner;
	@BindView(R.id.q4Spinner)
	CustomSpinnerView sportSpinner;
	@BindView(R.id.q5Spinner)
	CustomSpinnerView employmentSpinner;
	@BindView(R.id.q6Spinner)
	CustomSpinnerView educationSpinner;
	@BindView(R.id.q7Spinner)
	CustomSpinnerView relationshipSpinner;
	@BindView(R.id.q8Spinner)
	CustomSpinnerView incomeSpinner;
	@BindView(R.id.mainLayout)
	LinearLayout mainLayout;
	@BindView(R.id.scrollView)
	ObservableScrollView scrollView;
	@BindView(R.id.profileName)
	EditText profileName;
	@BindView(R.id.profileSurname)
	EditText profileSurname;
	@BindView(R.id.profileEmail)
	EditText profileEmail;
	@BindView(R.id.profilePhone)
	EditText profilePhone;
	/**
	 * The field is made non-focusable and is edited only through the date picker. Its text must
	 * parse with StringUtil.dateformat for the picker to reopen on that date.
	 */
	@BindView(R.id.profileDate)
	EditText profileDate;
	@BindView(R.id.profileAddress)
	EditText profileAddress;
	@BindView(R.id.profileStateNumber)
	EditText profileStateNumber;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	//Data
	GModel cityList;
	/**
	 * Holds the answers for the yes/no questions. Index 0 means false and any other index means
	 * true, both when populateProfile shows a value and when updateProfileInfo saves it.
	 */
	List<String> defaultList;
	/**
	 * Created in onCreate after getCitiesList has already started, so every request except the
	 * city download goes through this instance.
	 */
	private RestApi api;
	/**
	 * Set from the fetch or save response. It stays null until the first fetch succeeds, and
	 * getCitiesList checks for that.
	 */
	private User user;
	private UserProfile userProfile;
	private List<String> genderList;
	/**
	 * Key passed to Crypt.decrypt for every stored preference value read here, including those in
	 * populateProfile.
	 */
	private String userToken;
	private String userId;
	/**
	 * setupSpinners hands this same instance to citySpinner, and getCitiesList fills it later in
	 * server order. Entry n is therefore the name of cityList.data.cities element n.
	 */
	private List<String> cityNamesList = new ArrayList<>();
	/**
	 * Each of these lists is replaced as a whole by its download in getQuestionAnswers and stays
	 * empty until then.
	 */
	private List<Country> countryList = new ArrayList<>();
	private List<Municipality> municipalitiesList = new ArrayList<>();
	private List<Employment> employmentList = new ArrayList<>();
	private List<Relationship> relationshipList = new ArrayList<>();
	private List<IncomeRange> incomeRangeList = new ArrayList<>();
	private List<Education> educationList = new ArrayList<>();
	/**
	 * A new dialog is built on every tap on the date field. The set listener reaches the current
	 * one through this field to hide it.
	 */
	private DatePickerDialog dialog;
	private boolean hasChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		ButterKnife.bind(this);

		// Runs before api is assigned, which is why it builds its own RestApi. Its response may
		// arrive before or after the profile.
		getCitiesList(this);

		//get lists from resources
		defaultList = Arrays.asList(getResources().getStringArray(R.array.default_array));
		genderList = Arrays.asList(getResources().getStringArray(R.array.gender_array));

		userToken = PreferenceUtil.get().getGrouperToken().get();
		userId = new Crypt().decrypt(userToken, PreferenceUtil.get().getGrouperUserId().get());
		api = new RestApi(this);

		setupToolbar();

		// Without a connection nothing is loaded and the activity finishes. finish() does not
		// leave onCreate, so the date field setup below still runs.
		if (ConnectivityService.haveNetworkConnection(this)) {
			implementInterface();
			((App) ProfileActivity.this.getApplication())
					.getTracker(App.TrackerName.APP_TRACKER);
		} else {
			BaseNotificationUtil.makeSingleShowToast(getString(R.string.profile_connection_error));
			finish();
		}

		// Not focusable, so a tap opens the picker instead of the keyboard.
		profileDate.setFocusable(false);
		profileDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// cal gives today's year, month and day as the picker's first values. cal2 is
				// captured by the listener and receives the chosen date.
				Calendar cal = Calendar.getInstance();
				final Calendar cal2 = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				try {
					dialog = new DatePickerDialog(
							ProfileActivity.this,
							new DatePickerDialog.OnDateSetListener() {

								public void onDateSet(DatePicker view,
													  int year, int monthOfYear,
													  int dayOfMonth) {
									view.updateDate(year, monthOfYear,
											dayOfMonth);
									cal2.set(year, monthOfYear,
											dayOfMonth);
									Date date = cal2.getTime();
									profileDate
											.setText(StringUtil
													.formatDate(date
															.getTime()));
									// The chosen date has already been written to the field in
									// StringUtil's format; this only closes the picker.
									dialog.hide();
								}

							}, cal.get(Calendar.YEAR),
							cal.get(Calendar.MONTH),
							cal.get(Calendar.DAY_OF_MONTH));
				} catch (Exception e) {
					// Fallback picker that starts on 1 January 1999 (Calendar months are
					// zero-based, so 00 is January).
					dialog = new DatePickerDialog(
							ProfileActivity.this,
							new DatePickerDialog.OnDateSetListener() {

								public void onDateSet(DatePicker view,
													  int year, int monthOfYear,
													  int dayOfMonth) {
									view.updateDate(year, monthOfYear,
											dayOfMonth);
									cal2.set(year, monthOfYear,
											dayOfMonth);
									Date date = cal2.getTime();
									profileDate
											.setText(StringUtil
													.formatDate(date
															.getTime()));
									dialog.hide();
								}

							}, 1999, 00,
							1);
				}
				// No birth date after the current moment can be chosen.
				dialog.getDatePicker().setMaxDate(new Date().getTime());
				// Reopens on the date already in the field. Empty or unparsable text makes parse
				// throw, and the picker then falls back to 1 January 1999.
				try {
					Calendar selectedDate = Calendar.getInstance();
					Date date = StringUtil.dateformat.parse(profileDate
							.getText().toString());
					selectedDate.setTime(date);
					dialog.getDatePicker().init(selectedDate.get(Calendar.YEAR),
							selectedDate.get(Calendar.MONTH),
							(selectedDate.get(Calendar.DAY_OF_MONTH)), null);
				} catch (Exception e) {
					dialog.getDatePicker().init(1999,
							00,
							1, null);
				}
				dialog.show();
			}
		});
	}

	/**
	 * The up arrow closes the activity without saving. Taps on the toolbar's menu items start a
	 * save.
	 */
	private void setupToolbar() {
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Every toolbar menu item starts a save here, each with a fresh update object.
				updateProfileInfo(new UserProfileUpdate());
				return false;
			}
		});
	}

	@Override
	protected void onStart() {
		// Analytics activity tracking is bracketed by onStart and onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_profile, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only action_save starts a save; every item still goes to the default handling.
		if (id == R.id.action_save) {
			updateProfileInfo(new UserProfileUpdate());
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The spinners are set up before the fetch starts, so populateProfile finds their drop-down
	 * lists in place when the fetch callback runs it.
	 */
	private void implementInterface() {
		setupSpinners();
		getProfileInfo();
	}

	/**
	 * Sets up the gender, city and four yes/no spinners. The country, municipality and q5 to q8
	 * spinners get their lists only in getQuestionAnswers.
	 */
	private void setupSpinners() {
		//GENDER
		genderSpinner.setDropDownList(genderList, getString(R.string.profile_gender_label));
		genderSpinner.setSpinnerText(getString(R.string.profile_gender_label));
		genderSpinner.setBackgroundResource(android.R.color.transparent);
		genderSpinner.toggleSpinnerDropIcon(true);
		genderSpinner.toggleSpinnerIcon(false);
		genderSpinner.toggleSpinnerExtraText(false);

		//CITY
		citySpinner.setOnDropDownItemSelectedListener(this);
		citySpinner.setDropDownList(cityNamesList, getString(R.string.profile_city_drop_label));
		citySpinner.setSpinnerText(getString(R.string.profile_city_spinner_label));
		citySpinner.setBackgroundResource(android.R.color.transparent);
		citySpinner.toggleSpinnerDropIcon(true);
		citySpinner.toggleSpinnerIcon(false);
		citySpinner.toggleSpinnerExtraText(false);

		//CAR
		carSpinner.setDropDownList(defaultList, getString(R.string.profile_q1));
		carSpinner.setSpinnerText(getString(R.string.profile_q1));
		carSpinner.toggleSpinnerDropIcon(true);
		carSpinner.toggleSpinnerIcon(false);
		carSpinner.toggleSpinnerExtraText(false);
		// For the question spinners the main text stays the question and the answer sits in the
		// numbered extra text, which the save reads back through getSelectedExtraItemPosition.
		carSpinner.setNumbering(true);
		carSpinner.toggleSpinnerExtraText(true);

		//HAS KIDS
		kidsSpinner.setDropDownList(defaultList, getString(R.string.profile_q2));
		kidsSpinner.setSpinnerText(getString(R.string.profile_q2));
		kidsSpinner.setBackgroundResource(android.R.color.transparent);
		kidsSpinner.toggleSpinnerDropIcon(true);
		kidsSpinner.toggleSpinnerIcon(false);
		kidsSpinner.toggleSpinnerExtraText(false);
		kidsSpinner.setNumbering(true);
		kidsSpinner.toggleSpinnerExtraText(true);

		//OWN HOME
		ownHomeSpinner.setDropDownList(defaultList, getString(R.string.profile_q3));
		ownHomeSpinner.setSpinnerText(getString(R.string.profile_q3));
		ownHomeSpinner.setBackgroundResource(android.R.color.transparent);
		ownHomeSpinner.toggleSpinnerDropIcon(true);
		ownHomeSpinner.toggleSpinnerIcon(false);
		ownHomeSpinner.toggleSpinnerExtraText(false);
		ownHomeSpinner.setNumbering(true);
		ownHomeSpinner.toggleSpinnerExtraText(true);

		//DOES SPORT
		sportSpinner.setDropDownList(defaultList, getString(R.string.profile_q4));
		sportSpinner.setSpinnerText(getString(R.string.profile_q4));
		sportSpinner.setBackgroundResource(android.R.color.transparent);
		sportSpinner.toggleSpinnerDropIcon(true);
		sportSpinner.toggleSpinnerIcon(false);
		sportSpinner.toggleSpinnerExtraText(false);
		sportSpinner.setNumbering(true);
		sportSpinner.toggleSpinnerExtraText(true);
	}

	/**
	 * Needs user and userProfile to be non-null. It runs after a successful fetch and again after
	 * a successful save, overwriting every field with the server's values.
	 */
	private void populateProfile() {
		Crypt crypt = new Crypt();
		String token = PreferenceUtil.get().getGrouperToken().get();
		crypt.decrypt(token, PreferenceUtil.get().getGrouperUserName().get());
		crypt.decrypt(token, PreferenceUtil.get().getGrouperUserAvatar().get());
		// The points shown come from the stored encrypted balance, not from the response. A null
		// result leaves the header bag text unchanged.
		String points = crypt.decrypt(token, PreferenceUtil.get().getGrouperBalance().get());

		UiUtil.setProfileImageView(user.avatar, headerImageView);

		headerNameView.setText(user.username);
		headerEmailView.setText(user.email);

		//set points
		if (points != null) {
			headerBagView.setText(getString(R.string.profile_bag_points, points));
		}

		profileName.setText(userProfile.first_name);
		profileSurname.setText(userProfile.last_name);
		profileEmail.setText(user.email);
		profilePhone.setText(userProfile.phone);
		// The date of birth is shown without its time part. An absent date leaves the field empty,
		// which later makes the picker fall back to 1999.
		profileDate.setText(userProfile.date_of_birth != null ? DateUtil.removeTimeAndFormat(userProfile.date_of_birth.date) : "");
		profileAddress.setText(userProfile.address);
		profileStateNumber.setText(userProfile.zip_code);
		// Gender ids are 1-based and spinner positions 0-based: id 2 selects position 1, and the
		// save adds 1 back. No gender selects position 0, which saves as id 1.
		genderSpinner.setSelection(userProfile.gender != null ? userProfile.gender.id - 1 : 0);
		// The name comes from cityList, which getCitiesList sets. When that download finishes, it
		// sets this text again for a loaded profile.
		citySpinner.setSpinnerText(userProfile.city != null ? InfoUtil.getCityFromId(this, cityList, userProfile.city.id) : getString(R.string.profile_city_spinner_label));
		// An unset country or municipality shows its label text, and updateProfileInfo reads that
		// label as no value.
		countrySpinner.setSpinnerText(userProfile.country != null ? userProfile.country.toString() : getString(R.string.profile_country_spinner_label));
		municipalitySpinner.setSpinnerText(userProfile.municipality != null && userProfile.municipality.name_mk != null ? userProfile.municipality.name_mk : getString(R.string.profile_mun_spinner_label));
		// The municipality spinner is shown only for the city whose id equals SKOPJE_ID;
		// onItemSelected applies the same rule on later city changes.
		if (userProfile.city != null && userProfile.city.id == SKOPJE_ID) {
			municipalitySpinner.setVisibility(View.VISIBLE);
		} else {
			municipalitySpinner.setVisibility(View.GONE);
		}

		//DROPDOWN QUESTIONS
		carSpinner.setSpinnerExtraText(userProfile.has_car ? defaultList.get(1) : defaultList.get(0));
		// true shows defaultList entry 1 and false shows entry 0, matching the save rule that any
		// non-zero position means true.
		kidsSpinner.setSpinnerExtraText(userProfile.has_children ? defaultList.get(1) : defaultList.get(0));
		ownHomeSpinner.setSpinnerExtraText(userProfile.own_home ? defaultList.get(1) : defaultList.get(0));
		sportSpinner.setSpinnerExtraText(userProfile.does_sport ? defaultList.get(1) : defaultList.get(0));
		// An unset answer shows empty extra text, which the save turns back into a null id.
		employmentSpinner.setSpinnerExtraText(userProfile.employment != null ? userProfile.employment.name : "");
		educationSpinner.setSpinnerExtraText(userProfile.education != null ? userProfile.education.name : "");
		relationshipSpinner.setSpinnerExtraText(userProfile.relationship != null ? userProfile.relationship.name : "");
		incomeSpinner.setSpinnerExtraText(userProfile.income_range != null ? userProfile.income_range.name : "");

	}

	/**
	 * On success it stores the customer, reveals the form, starts the option list downloads and
	 * fills the form. A failed response shows the error and closes the activity.
	 */
	private void getProfileInfo() {
		api.checkInternet(new Runnable() {
			@Override
			public void run() {
				BackgroundWorker.run(ProfileActivity.this, getString(R.string.please_wait), new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.myUserInfo().execute();

					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								user = gModel.data.customer;
								userProfile = user.profile;
								BaseFragmentUtil.clearProgressDialog(getFragmentManager());
								mainLayout.setVisibility(View.VISIBLE);
								// Option list downloads are started before the form is filled;
								// their handlers update the spinners when each response is
								// handled.
								getQuestionAnswers();
								populateProfile();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
							finish();
						}
					}

					@Override
					public void onError(Exception e) {
						// On a failed request the progress dialog is cleared, a toast is shown and
						// the activity closes, because there is no profile to edit.
						e.printStackTrace();
						BaseFragmentUtil.clearProgressDialog(getFragmentManager());
						BaseNotificationUtil.makeSingleShowToast(getString(R.string.profile_connection_error));
						finish();
					}
				});
			}
		}, true);

	}

	/**
	 * The checks run in order and stop at the first empty field, marking only that one: with name
	 * and phone both empty, only the name gets an error. Email and date of birth are not required.
	 */
	private void updateProfileInfo(final UserProfileUpdate userProfileData) {

		if (profileName.getText().toString().isEmpty()) {
			profileName.setError(getString(R.string.enter_name));
			return;
		}
		if (profileSurname.getText().toString().isEmpty()) {
			profileSurname.setError(getString(R.string.enter_lastname));
			return;
		}
		if (profilePhone.getText().toString().isEmpty()) {
			profilePhone.setError(getString(R.string.enter_phone_number));
			return;
		}
		if (profileAddress.getText().toString().isEmpty()) {
			profileAddress.setError(getString(R.string.enter_adress));
			return;
		}
		if (profileStateNumber.getText().toString().isEmpty()) {
			profileStateNumber.setError(getString(R.string.enter_postal_code));
			return;
		}

		api.checkInternet(new Runnable() {
			@Override
			public void run() {
				BackgroundWorker.run(ProfileActivity.this, getString(R.string.please_wait), new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						//set variables
						userProfileData.first_name = profileName.getText().toString();
						userProfileData.last_name = profileSurname.getText().toString();
						userProfileData.email = profileEmail.getText().toString();
						userProfileData.phone = profilePhone.getText().toString();
						userProfileData.date_of_birth = profileDate.getText().toString();
						userProfileData.address = profileAddress.getText().toString();
						// A spinner position of 0 sends gender id 1.
						userProfileData.gender_id = genderSpinner.getSelectedItemPosition() + 1;
						// Spinner positions are used directly as indexes into the model lists.
						// Each names list was built in the same order as its model list, so
						// position n maps to the id of element n. A list that has not loaded yet
						// is empty, and get() then throws. A spinner still showing its label or
						// an empty answer sends no id, so an unset value stays unset.
						userProfileData.municipality_id = municipalitySpinner.getSpinnerText().equals(getString(R.string.profile_mun_spinner_label)) ? null : municipalitiesList.get(municipalitySpinner.getSelectedItemPosition()).id;
						userProfileData.city_id = citySpinner.getSpinnerText().equals(getString(R.string.profile_city_spinner_label)) ? null : cityList.data.cities.get(citySpinner.getSelectedItemPosition()).id;
						// An unset country sends 0, while an unset city or municipality sends
						// null.
						userProfileData.country_id = countrySpinner.getSpinnerText().equals(getString(R.string.profile_country_spinner_label)) ? 0 : countryList.get(countrySpinner.getSelectedItemPosition()).id;
						userProfileData.zip_code = profileStateNumber.getText().toString();

						//dropdown selected
						userProfileData.has_car = carSpinner.getSelectedExtraItemPosition() != 0;
						// Any answer other than the first counts as true: position 0 sends false,
						// position 1 sends true.
						userProfileData.has_children = kidsSpinner.getSelectedExtraItemPosition() != 0;
						userProfileData.own_home = ownHomeSpinner.getSelectedExtraItemPosition() != 0;
						userProfileData.does_sport = sportSpinner.getSelectedExtraItemPosition() != 0;
						// The extra item position indexes the model list directly: position 2
						// sends employmentList.get(2).id.
						userProfileData.employment_id = employmentSpinner.getSpinnerExtraText().isEmpty() ? null : employmentList.get(employmentSpinner.getSelectedExtraItemPosition()).id;
						userProfileData.education_id = educationSpinner.getSpinnerExtraText().isEmpty() ? null : educationList.get(educationSpinner.getSelectedExtraItemPosition()).id;
						userProfileData.relationship_id = relationshipSpinner.getSpinnerExtraText().isEmpty() ? null : relationshipList.get(relationshipSpinner.getSelectedExtraItemPosition()).id;
						userProfileData.income_range_id = incomeSpinner.getSpinnerExtraText().isEmpty() ? null : incomeRangeList.get(incomeSpinner.getSelectedExtraItemPosition()).id;

						// execute() runs the request synchronously inside the background task and
						// returns the Retrofit response to onComplete.
						return api.updateMyUserInfo(userProfileData).execute();

					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						// On success the form is refilled from the returned customer, so it shows
						// what the server stored. On failure the error is shown but the activity
						// stays open and the edits remain in the fields.
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								user = gModel.data.customer;
								userProfile = user.profile;
								BaseFragmentUtil.clearProgressDialog(getFragmentManager());
								populateProfile();
								BaseNotificationUtil.makeToast(getString(R.string.profile_save_success));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						// Unlike a failed fetch, a failed save keeps the activity open so the user
						// can retry.
						e.printStackTrace();
						BaseFragmentUtil.clearProgressDialog(getFragmentManager());
						BaseNotificationUtil.makeToast(getString(R.string.profile_connection_error));
					}
				});
			}
		}, true);

	}

	/**
	 * Starts six independent downloads one after another. Each success handler replaces its model
	 * list and builds a names list in the same order, which the index-based mapping in
	 * updateProfileInfo relies on. A failed download shows an error or prints the exception, and
	 * that list keeps its previous contents.
	 */
	private void getQuestionAnswers() {
		api.checkInternet(new Runnable() {
			@Override
			public void run() {
				BackgroundWorker.run(ProfileActivity.this, "", new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.getCountries().execute();

					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								countryList = gModel.data.countries;

								// The names list is pre-sized and filled in countryList order, so
								// spinner position n is countryList element n.
								List<String> countryNamesList = new ArrayList<>(countryList.size());
								for (Country country : countryList) {
									countryNamesList.add(country.name);
								}

								// Unlike the question spinners, this handler does not set the
								// country spinner's main text; populateProfile sets it.
								countrySpinner.setDropDownList(countryNamesList, getString(R.string.profile_country_drop_label));
								countrySpinner.setBackgroundResource(android.R.color.transparent);
								countrySpinner.toggleSpinnerDropIcon(true);
								countrySpinner.toggleSpinnerIcon(false);
								countrySpinner.toggleSpinnerExtraText(false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}
				});

				BackgroundWorker.run(ProfileActivity.this, "", new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.getMunicipalities().execute();

					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								municipalitiesList = gModel.data.municipalities;

								List<String> municipalitiesNamesList = new ArrayList<>(municipalitiesList.size());
								for (Municipality municipality : municipalitiesList) {
									// Uses name_mk, the same field populateProfile shows for the
									// user's municipality.
									municipalitiesNamesList.add(municipality.name_mk);
								}

								municipalitySpinner.setDropDownList(municipalitiesNamesList, getString(R.string.profile_mun_drop_label));
								municipalitySpinner.setBackgroundResource(android.R.color.transparent);
								municipalitySpinner.toggleSpinnerDropIcon(true);
								municipalitySpinner.toggleSpinnerIcon(false);
								municipalitySpinner.toggleSpinnerExtraText(false);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}
				});

				BackgroundWorker.run(ProfileActivity.this, "", new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.getEmployments().execute();

					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								employmentList = gModel.data.employments;

								List<String> employmentNamesList = new ArrayList<>(employmentList.size());
								for (Employment employment : employmentList) {
									employmentNamesList.add(employment.name);
								}

								// The question label becomes the main text and the chosen
								// employment is read from the extra text on save.
								employmentSpinner.setDropDownList(employmentNamesList, getString(R.string.profile_q5));
								employmentSpinner.setSpinnerText(getString(R.string.profile_q5));
								employmentSpinner.setBackgroundResource(android.R.color.transparent);
								employmentSpinner.toggleSpinnerDropIcon(true);
								employmentSpinner.toggleSpinnerIcon(false);
								employmentSpinner.toggleSpinnerExtraText(false);
								employmentSpinner.setNumbering(true);
								employmentSpinner.toggleSpinnerExtraText(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}
				});

				BackgroundWorker.run(ProfileActivity.this, "", new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.getRelationships().execute();

					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								relationshipList = gModel.data.relationships;

								List<String> relationshipNamesList = new ArrayList<>(relationshipList.size());
								for (Relationship relationship : relationshipList) {
									relationshipNamesList.add(relationship.name);
								}

								relationshipSpinner.setDropDownList(relationshipNamesList, getString(R.string.profile_q7));
								relationshipSpinner.setSpinnerText(getString(R.string.profile_q7));
								relationshipSpinner.setBackgroundResource(android.R.color.transparent);
								relationshipSpinner.toggleSpinnerDropIcon(true);
								relationshipSpinner.toggleSpinnerIcon(false);
								relationshipSpinner.toggleSpinnerExtraText(false);
								relationshipSpinner.setNumbering(true);
								relationshipSpinner.toggleSpinnerExtraText(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}
				});

				BackgroundWorker.run(ProfileActivity.this, "", new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.getIncomeRange().execute();
					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								incomeRangeList = gModel.data.incomeRanges;


								List<String> incomeRangeNamesList = new ArrayList<>(incomeRangeList.size());
								for (IncomeRange incomeRange : incomeRangeList) {
									incomeRangeNamesList.add(incomeRange.name);
								}

								incomeSpinner.setDropDownList(incomeRangeNamesList, getString(R.string.profile_q8));
								incomeSpinner.setSpinnerText(getString(R.string.profile_q8));
								incomeSpinner.setBackgroundResource(android.R.color.transparent);
								incomeSpinner.toggleSpinnerDropIcon(true);
								incomeSpinner.toggleSpinnerIcon(false);
								incomeSpinner.toggleSpinnerExtraText(false);
								incomeSpinner.setNumbering(true);
								incomeSpinner.toggleSpinnerExtraText(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}
				});

				BackgroundWorker.run(ProfileActivity.this, "", new BackgroundWorker.TaskHandler() {

					@Override
					public Object backgroundTask() throws Exception {
						return api.getEducations().execute();
					}

					@Override
					public void onComplete(Object response) {

						retrofit2.Response<GModel> res = (retrofit2.Response) response;
						if (UtilValidation.isRequestSuccssesfull(res.code())) {
							try {
								GModel gModel = res.body();
								educationList = gModel.data.educations;


								List<String> educationNamesList = new ArrayList<>(educationList.size());
								for (Education education : educationList) {
									educationNamesList.add(education.name);
								}

								educationSpinner.setDropDownList(educationNamesList, getString(R.string.profile_q6));
								educationSpinner.setSpinnerText(getString(R.string.profile_q6));
								educationSpinner.setBackgroundResource(android.R.color.transparent);
								educationSpinner.toggleSpinnerDropIcon(true);
								educationSpinner.toggleSpinnerIcon(false);
								educationSpinner.toggleSpinnerExtraText(false);
								educationSpinner.setNumbering(true);
								educationSpinner.toggleSpinnerExtraText(true);

							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							UiUtil.showError(ProfileActivity.this, res);
						}
					}

					@Override
					public void onError(Exception e) {
						e.printStackTrace();
					}
				});
			}
		}, true);
	}

	/**
	 * Downloads the cities into cityList and cityNamesList. It takes a Context and uses a local
	 * RestApi because onCreate calls it before the api field is set.
	 */
	public void getCitiesList(Context context) {
		RestApi api = new RestApi(context);
		BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {

			@Override
			public Object backgroundTask() throws Exception {
				return api.getCity("140").execute();
			}

			@Override
			public void onComplete(Object response) {

				retrofit2.Response<GModel> res = (retrofit2.Response) response;
				// A failed response or empty body leaves cityList null and cityNamesList empty.
				if (!UtilValidation.isRequestSuccssesfull(res.code()) || res.body() == null) {
					return;
				}
				cityList = res.body();

				// Names are appended in server order, so spinner position n maps to cities.get(n)
				// when saving.
				for (int i = 0; i < cityList.data.cities.size(); i++) {

					cityNamesList.add(cityList.data.cities.get(i).name);
				}
				// A profile that came first showed the label: its city is shown now.
				if (userProfile != null && userProfile.city != null) {
					citySpinner.setSpinnerText(InfoUtil.getCityFromId(ProfileActivity.this, cityList, userProfile.city.id));
				}


			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
			}
		});

	}

	/**
	 * The position and text arguments are ignored. The spinner's current text is mapped back to an
	 * id through cityList, and the municipality spinner is shown only for SKOPJE_ID. Hiding it
	 * does not clear its choice: the save reads its text regardless of visibility.
	 */
	@Override
	public void onItemSelected(View spinnerView, int position, String selectedText) {
		if (InfoUtil.getCityIdFromName(cityList, citySpinner.getSpinnerText()) == SKOPJE_ID) {
			municipalitySpinner.setVisibility(View.VISIBLE);
		} else {
			municipalitySpinner.setVisibility(View.GONE);
		}
	}
}
