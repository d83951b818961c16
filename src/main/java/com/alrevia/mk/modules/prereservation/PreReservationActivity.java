/*
 * Collects a pre-reservation request for a deal and sends it to the server. The user sets room,
 * adult and child counts with three quantity controls, each child getting a numbered age picker;
 * picks dates or a sub-deal on a separate selection screen; can pick a variant from a variants
 * list; and enters name, email and an optional comment. The counters, age list, selectModel and
 * dateSelected are shared state: click listeners and onActivityResult write them, and check() and
 * onSubmitClick read them. The selection screen's result must arrive before submitting, because
 * check() requires dateSelected and non-sub-reservation submits read dates from selectModel. A
 * valid form is sent through RestApi on BackgroundWorker, and success finishes the screen with
 * RESULT_OK.
 */
package com.alrevia.mk.modules.prereservation;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.CheckInOutView;
import com.alrevia.mk.components.CustomChildsAgeView;
import com.alrevia.mk.components.CustomQuantityView;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.PreReservationModel;
import com.alrevia.mk.models.PreReservationSelectModel;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.variants.VariantModelsData;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.search.VariantsListActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.DateUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.StringUtil;
import com.alrevia.mk.util.UtilValidation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements the spinner selection callback only to satisfy the interface. All request state lives
 * in the fields below and is read back at submit time.
 */
public class PreReservationActivity extends BaseActivity implements CustomSpinnerView.OnDropDownItemSelectedListener
{
    /**
     * Request code for the selection screen, matched in onActivityResult; the variants list uses
     * the literal 1234 instead.
     */
    private static final int PRE_RES_SELECT_ACTIVITY = 1;
    /**
     * Set to true once the selection screen returns either a sub-deal name or a date. check()
     * refuses submission while it is false.
     */
    private boolean dateSelected = false;
    /**
     * Counters for the three quantity controls. The minus buttons never take them below zero, and
     * check() requires at least one room and one adult.
     */
    int quantityRooms = 0;
    int quantityAdults = 0;
    int quantityChildren = 0;
    /**
     * Rebuilt from the age pickers by getSelectedChildrensAge() right before validation, so it
     * holds only ages actually chosen.
     */
    ArrayList<Integer> childrenAge = new ArrayList<>();
    /**
     * Empty until the variants list returns a name; onSubmitClick sends a variant only when it is
     * non-empty.
     */
    String variantsName = "";
    /**
     * Copied from the deal's is_sub_reservation flag in onCreate: 0 means the request carries
     * from/to dates, 1 means it does not.
     */
    int subreservation = 0;

    RestApi api;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.quantityLayout)
    LinearLayout quantityLayout;
    @BindView(R.id.periodLayout)
    LinearLayout periodLayout;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.checkInOutView)
    CheckInOutView checkInOutView;

    @BindView(R.id.submitLayout)
    LinearLayout submitLayout;
    @BindView(R.id.successLayout)
    LinearLayout successLayout;

    @BindView(R.id.successText)
    TextView successText;

    @BindView(R.id.nameInputField)
    EditText nameInputField;
    @BindView(R.id.emailInputField)
    EditText emailInputField;
    @BindView(R.id.commentInputField)
    EditText commentInputField;
    @BindView(R.id.childContainer)
    LinearLayout childContainer;

    @BindView(R.id.charCountView)
    TextView charCountView;

    @BindView(R.id.optionsLayout)
    LinearLayout optionsLayout;

    @BindView(R.id.preResLayout)
    LinearLayout preResLayout;

    @BindView(R.id.optionHeader)
    TextView optionHeader;

    @BindView(R.id.showMore)
    ImageView showMore;

    @BindView(R.id.variantName)
    TextView variantName;

    /**
     * Deal and variant data arrive as serializable extras under the keys item and variants.
     */
    private Deal itemModel;
    private VariantModelsData variantModelsData;

    /**
     * Opens the variants list with request code 1234; the chosen variant name comes back in
     * onActivityResult.
     */
    @OnClick(R.id.showMore)
    public void OnShowMoreClick() {
        Intent intent = new Intent(PreReservationActivity.this, VariantsListActivity.class);
        intent.putExtra("VariantModelsDataTravel", variantModelsData);
        startActivityForResult(intent, 1234);
    }

    /**
     * Clears and refills childrenAge by walking childContainer, taking only CustomChildsAgeView
     * entries and skipping the label TextViews between them and any picker with no selection. For
     * example, two pickers with only the first set give a list of size one, which check() then
     * rejects against a quantityChildren of two.
     */
    public void getSelectedChildrensAge() {
        childrenAge.clear();

        for (int i = 0; i< childContainer.getChildCount(); i++) {
            View view = childContainer.getChildAt(i);
            if (view instanceof CustomChildsAgeView) {
                CustomChildsAgeView ageView = (CustomChildsAgeView) view;
                if (ageView.getSelectedAge() != null)
                    childrenAge.add(ageView.getSelectedAge().age);
            }
        }
    }

    @Override
    protected void onResume() {
        // Forces the toolbar background fully opaque and redraws it each time the screen comes to
        // the foreground.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_reservation);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Either extra may be absent; a missing variants extra just leaves the options section
            // hidden.
            variantModelsData = (VariantModelsData) extras.getSerializable("variants");
            itemModel = (Deal) extras.getSerializable("item");
        }
        if (variantModelsData != null && variantModelsData.data != null) {
            // The options block and its header are shown only when there is at least one variant
            // selector.
            if (variantModelsData.data.variant_selectors.size() > 0) {
                optionsLayout.setVisibility(View.VISIBLE);
                optionHeader.setVisibility(View.VISIBLE);
            }
        }

        // Only non-sub-reservation deals show the period row, because only they submit a date
        // range.
        if (itemModel.is_sub_reservation == 0) {
            periodLayout.setVisibility(View.VISIBLE);
            subreservation = 0;
        } else {
            subreservation = 1;
        }

        initToolbar();
        initFields();

        api = new RestApi(this);

        // Each of the three counters follows the same pattern: a CustomQuantityView is added to
        // quantityLayout, shows the current count, and its minus and plus buttons adjust the
        // matching field.
        final CustomQuantityView customQuantityViewRooms;
        customQuantityViewRooms = new CustomQuantityView(this);
        customQuantityViewRooms.setTitle(getString(R.string.pre_rooms_number));
        quantityLayout.addView(customQuantityViewRooms);

        customQuantityViewRooms.quantityTextView.setText(quantityRooms + "");
        customQuantityViewRooms.quantityLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At zero the minus button only rewrites 0, so the count never goes negative.
                if (quantityRooms > 0) {
                    quantityRooms--;
                    customQuantityViewRooms.quantityTextView.setText(quantityRooms + "");
                } else {
                    customQuantityViewRooms.quantityTextView.setText("0");
                }
            }
        });
        customQuantityViewRooms.quantityHigher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantityRooms++;
                customQuantityViewRooms.quantityTextView.setText(quantityRooms + "");
            }
        });

        final CustomQuantityView customQuantityViewAdults;
        customQuantityViewAdults = new CustomQuantityView(this);
        customQuantityViewAdults.setTitle(getString(R.string.pre_adults_number));
        quantityLayout.addView(customQuantityViewAdults);

        customQuantityViewAdults.quantityTextView.setText(quantityAdults + "");
        customQuantityViewAdults.quantityLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (quantityAdults > 0) {
                    quantityAdults--;
                    customQuantityViewAdults.quantityTextView.setText(quantityAdults + "");
                } else {
                    customQuantityViewAdults.quantityTextView.setText("0");
                }
            }
        });
        customQuantityViewAdults.quantityHigher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantityAdults++;
                customQuantityViewAdults.quantityTextView.setText(quantityAdults + "");
            }
        });

        final CustomQuantityView customQuantityViewChildren;
        customQuantityViewChildren = new CustomQuantityView(this);
        customQuantityViewChildren.setTitle(getString(R.string.pre_child_number));
        quantityLayout.addView(customQuantityViewChildren);

        customQuantityViewChildren.quantityTextView.setText(quantityChildren + "");
        customQuantityViewChildren.quantityLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each child owns two views in childContainer, a label then an age picker, so
                // removing a child drops the last two views. With two children the container holds
                // label 1, picker 1, label 2, picker 2, and one press leaves label 1 and picker 1.
                if (quantityChildren > 0) {
                    // The view removal is skipped unless at least two views exist, while the
                    // counter still drops.
                    if (childContainer.getChildCount() > 1) {
                        CustomChildsAgeView view = (CustomChildsAgeView)childContainer.getChildAt(childContainer.getChildCount() - 1);
                        TextView textView = (TextView)childContainer.getChildAt(childContainer.getChildCount() - 2);
                        childContainer.removeView(view);
                        childContainer.removeView(textView);
                        childContainer.invalidate();
                    }
                    quantityChildren--;
                    customQuantityViewChildren.quantityTextView.setText(quantityChildren + "");
                } else {
                    customQuantityViewChildren.quantityTextView.setText("0");
                }
            }
        });

        customQuantityViewChildren.quantityHigher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantityChildren++;
                customQuantityViewChildren.quantityTextView.setText(quantityChildren + "");

                // Adds a numbered label and a fresh age picker for the new child, then scrolls so
                // the picker is visible. The label number is the new count, so the third child's
                // label ends in 3.
                if (quantityChildren > 0) {
                    TextView textView = new TextView(PreReservationActivity.this);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(getString(R.string.childs_age_text) + " " + quantityChildren);
                    textView.setTextSize(16);
                    // The typeface is loaded from the app assets each time a child is added.
                    textView.setTypeface(Typeface.createFromAsset(getAssets(), "RobotoTTF/Roboto-Light.ttf"));
                    textView.setPadding(5, 5, 5, 5);
                    CustomChildsAgeView childsAgeView = new CustomChildsAgeView(PreReservationActivity.this);
                    childContainer.addView(textView);
                    childContainer.addView(childsAgeView);
                    scrollToBottom();
                }

            }
        });

        // Starts the comment counter at zero; OnCommentTextWatcher updates it as the comment
        // changes.
        charCountView.setText(getString(R.string.contact_count, String.valueOf(0)));
        commentInputField.addTextChangedListener(new OnCommentTextWatcher());
        setFocusables();
    }

    /**
     * Makes each text field focusable when touched. Returning false leaves the touch unconsumed,
     * so the EditText still handles it normally, placing the cursor and opening the keyboard.
     */
    public void setFocusables() {
        commentInputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);

                return false;
            }
        });

        emailInputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);

                return false;
            }
        });

        nameInputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);

                return false;
            }
        });
    }

    /**
     * Posting defers the scroll until after the pending layout pass, so the views just added count
     * toward the scroll height.
     */
    public void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.pre_title);
        }
    }

    /**
     * Prefills name and email from stored preferences only when both first and last name are
     * stored; the two names are joined with a single space.
     */
    private void initFields() {
        if(PreferenceUtil.get().getGrouperName().isSet() && PreferenceUtil.get().getGrouperLastName().isSet()) {
            nameInputField.setText(PreferenceUtil.get().getGrouperName().get() + " " + PreferenceUtil.get().getGrouperLastName().get());
            emailInputField.setText(PreferenceUtil.get().getGrouperUserEmail().get());
        }
    }

    /**
     * Shows the chosen dates in place of the period prompt and marks the selection done for
     * check().
     */
    private void setupCheckInOutView() {
        dateSelected = true;
        periodLayout.setVisibility(View.GONE);
        checkInOutView.setVisibility(View.VISIBLE);
        checkInOutView.setDateStrings(selectModel.getStartDateString(), selectModel.getEndDateString());
    }

    /**
     * A chosen sub-deal counts as a completed selection for check().
     */
    private void setupSubDealView(String selectedSubDealName) {
        dateSelected = true;
    }

    /**
     * Passes the deal to the selection screen; its result is handled under PRE_RES_SELECT_ACTIVITY
     * in onActivityResult.
     */
    private void startSelectActivity() {
        Intent selectIntent = new Intent(PreReservationActivity.this, PreReservationSelectActivity.class);
        selectIntent.putExtra("item", itemModel);
        startActivityForResult(selectIntent, PRE_RES_SELECT_ACTIVITY);
    }
    /**
     * Null until the selection screen returns a result; afterwards it is replaced by each new
     * result.
     */
    private PreReservationSelectModel selectModel;

    /**
     * Both the layout and the view open the same selection screen, so either tap can change the
     * choice.
     */
    @OnClick(R.id.checkInOutLayout)
    public void onCheckInOutLayoutClick(View view) {
        startSelectActivity();
    }

    @OnClick(R.id.checkInOutView)
    public void onCheckInOutClick(View view) {
        startSelectActivity();
    }

    @OnClick(R.id.successOk)
    public void onSuccessOkClick(View view) {
        finish();
    }

    /**
     * The age list must be refreshed before check(), because check() compares its size with
     * quantityChildren. The model gets the deal id as text, the contact fields, counters and ages,
     * plus dates only for non-sub-reservations and variant and comment only when non-empty.
     */
    @OnClick(R.id.submitLayout)
    public void onSubmitClick(View view) {
        getSelectedChildrensAge();
        if (!check()) {
            return;
        }

        BaseFragmentUtil.showProgressDialog(getFragmentManager(), getString(R.string.please_wait), false);

        final PreReservationModel model = new PreReservationModel();
        model.setDealId(itemModel.id + "");
        model.setEmail(emailInputField.getText().toString());
        model.setIsSubreservation(subreservation);
        model.setName(nameInputField.getText().toString());

        if (subreservation == 0) {
            model.setFromDate(formatDate(selectModel.getStartDateString()));
            model.setToDate(formatDate(selectModel.getEndDateString()));
        }

        model.setRooms(quantityRooms);
        model.setAdults(quantityAdults);
        model.setChildren(childrenAge);
        if (!variantsName.isEmpty())
            model.setVariant(variantsName);

        if (commentInputField.getText().toString().length() > 0) {
            model.setComment(commentInputField.getText().toString());
        }
        sendPrereservartionMail(model);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pre_res, menu);
        return true;
    }

    /**
     * Normalises the selection screen's date string with DateUtil, parses the result as dd MMM
     * yyyy and rewrites it as dd/MM/yyyy with a numeric month. If parsing fails, the calendar
     * keeps the current time, so the result is today's date in the same format. Both formats use
     * the default locale, so month names must match it.
     */
    public String formatDate(String date) {
        String validOutFromDate = DateUtil.getDateStringInMediumFormat(date);
        SimpleDateFormat format1 = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format1.parse(validOutFromDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format2.format(calendar.getTime());
    }

    /**
     * Every item is passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks rules in a fixed order, stopping at the first failure with a long toast and returning
     * false; only when all pass does it return true. The first rule tests the email stored in
     * preferences, while the email field is only tested for being non-empty. The child-age rule
     * applies only when quantityChildren is above zero.
     */
    private boolean check()
    {
        boolean isOK = false;

        if (TextUtils.isEmpty(PreferenceUtil.get().getGrouperUserEmail().get()) || !StringUtil.isEmailValid(PreferenceUtil.get().getGrouperUserEmail().get())) {
            Toast.makeText(this, getString(R.string.user_mail_prompt), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(nameInputField.getText().toString())) {
            Toast.makeText(this, getString(R.string.name_prompt), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(emailInputField.getText().toString())) {
            Toast.makeText(this, getString(R.string.pre_email_to_error), Toast.LENGTH_LONG).show();
        } else if (!dateSelected) {
            Toast.makeText(this, getString(R.string.date_prompt), Toast.LENGTH_LONG).show();
        } else if (quantityChildren > 0 && childrenAge.size() != quantityChildren) {
            Toast.makeText(this, getString(R.string.child_prompt), Toast.LENGTH_LONG).show();
        } else if (quantityRooms < 1) {
            Toast.makeText(this, getString(R.string.rooms_prompt), Toast.LENGTH_LONG).show();
        } else if (quantityAdults < 1) {
            Toast.makeText(this, getString(R.string.adults_prompt), Toast.LENGTH_LONG).show();
        }
        else
            isOK = true;
        return isOK;
    }

    /**
     * Runs the API call on BackgroundWorker and handles the result in the callbacks. execute() is
     * the blocking Retrofit call, so it must stay in backgroundTask and off the main thread.
     */
    private void sendPrereservartionMail(final PreReservationModel model)
    {
        BaseFragmentUtil.showProgressDialog(getFragmentManager(), getString(R.string.please_wait), false);
        BackgroundWorker.run(this, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception
            {

                return api.sendPrereservationMail(model).execute();
            }

            @Override
            public void onComplete(Object result) {
                BaseFragmentUtil.clearProgressDialog(PreReservationActivity.this);
                // The background task returns the Retrofit Response, so this cast relies on
                // backgroundTask's return value. Nothing happens when there is no response.
                Response<ResponseBody> response = (Response<ResponseBody>) result;
                if (response != null) {
                    // A successful code returns RESULT_OK to the caller and closes the screen. Any
                    // other code keeps the form open and shows a retry toast.
                    if (UtilValidation.isRequestSuccssesfull(response.code()))
                    {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                        BaseFragmentUtil.clearProgressDialog(PreReservationActivity.this.getFragmentManager());
                    } else {
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.try_again));
                        BaseFragmentUtil.clearProgressDialog(PreReservationActivity.this.getFragmentManager());
                    }
                }
            }

            // Exceptions from the call land here: the dialog is cleared and a retry toast shown,
            // leaving the form filled for another attempt.
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                BaseFragmentUtil.clearProgressDialog(PreReservationActivity.this.getFragmentManager());
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.try_again));
            }
        });
    }

    /**
     * Spinner selections are ignored.
     */
    @Override
    public void onItemSelected(View view, int position, String selectedText)
    {

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {

        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled result from either screen changes nothing.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode)
        {
            case PRE_RES_SELECT_ACTIVITY:
                // Sub-deal and dates are handled independently, so one result may set up both,
                // either or neither. With neither, dateSelected keeps its previous value.
                if (resultCode == RESULT_OK && data.getExtras() != null) {
                    PreReservationSelectModel preResData = (PreReservationSelectModel) data.getSerializableExtra("pre_res_select_data");
                    selectModel = preResData;
                    if (!TextUtils.isEmpty(selectModel.getSelectedSubDealName())) {
                            setupSubDealView(selectModel.getSelectedSubDealName());
                    }
                    if (!TextUtils.isEmpty(selectModel.getStartDateString()) || !TextUtils.isEmpty(selectModel.getEndDateString())) {
                            setupCheckInOutView();
                    }
                }
                break;
            // Result of the variants list opened by OnShowMoreClick; the returned name is stored
            // for submission and shown on screen.
            case 1234:
                if (resultCode == RESULT_OK) {
                    variantsName = data.getStringExtra("variantsName");
                    variantName.setText(variantsName);
                }
                break;
        }
    }

    /**
     * Keeps charCountView showing the current comment length; only onTextChanged acts.
     */
    private class OnCommentTextWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence sequence, int i, int c, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int i, int c, int after)
        {
            // Uses the full text length after each change, so pasting or deleting a block updates
            // the count in one step.
            charCountView.setText(getString(R.string.contact_count, String.valueOf(sequence.length())));
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
        }
    }
}
