/*
 * Renders a company's contact and location section: a title and subtitle, call, website, Facebook
 * and directions buttons, and one row per location with address, phone, email, map link and an
 * open-or-closed working-hours label that opens a dialog listing the hours. A caller fills it
 * through setModel with either a Deal or an ItemModel, which feeds the individual setters. The
 * setters store the phone numbers, website, Facebook link and coordinates in fields that the
 * ButterKnife click handlers read later. For each location with hours, getWorkingTimes first fills
 * the shared opens, closes and current-time fields; checkIfItsOpened then decides the status from
 * them, setWorkDays renders it, and the caller clears opens and closes before the next location.
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.WorkingHoursAdapter;
import com.alrevia.mk.dialogs.ListDialogFragment;
import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.models.deals.CompanyLocation;
import com.alrevia.mk.models.deals.CompanyWorkingHours;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SectionLocationView extends LinearLayout {
    @BindView(R.id.locationTitle)
    TextView locationTitle;
    @BindView(R.id.locationSubTitle)
    TextView locationSubTitle;
    @BindView(R.id.callButtonLayout)
    LinearLayout callButtonLayout;
    @BindView(R.id.callButtonImage)
    ImageView callButtonImage;
    @BindView(R.id.callButtonText)
    TextView callButtonText;
    @BindView(R.id.fbButtonImage)
    ImageView fbButtonImage;
    @BindView(R.id.fbButtonText)
    TextView fbButtonText;
    @BindView(R.id.websiteButtonLayout)
    LinearLayout websiteButtonLayout;
    @BindView(R.id.websiteButtonImage)
    ImageView websiteButtonImage;
    @BindView(R.id.websiteButtonText)
    TextView websiteButtonText;
    @BindView(R.id.company_location_lay)
    LinearLayout companyItems;
    @BindView(R.id.fbButtonLayout)
    LinearLayout fbButtonLayout;
    private String webSite;
    private String facebookUrl;
    /**
     * These default coordinates stay in use for directions until a setModel call parses the
     * model's latitude and longitude over them.
     */
    private double lat = 41.995583;
    private double lon = 21.428188;
    /**
     * Holds the split phone list from initCallButton; it stays null until that method runs, and
     * onCallClick then greys the call button out.
     */
    private String[] numbers;
    /**
     * This is the first company_locations row and child 0 of parentLayout; setModel(Deal) keeps it
     * and removes only the rows after it.
     */
    private View mainView;
    private LinearLayout parentLayout;
    private LayoutInflater layoutInflater;
    CompanyLocation locationMain;
    /**
     * These three start out pointing at views in the main row, but setWorkDays with isMain false
     * points them at a secondary row's views and does not point them back.
     */
    LinearLayout layWorkingTime;
    TextView itemContactHours;
    ImageView dialogImageButton;
    WorkingHoursAdapter workingHoursAdapter;
    /**
     * Scratch state shared by getWorkingTimes, checkIfItsOpened and the label building in
     * setModel(Deal). After each location the two times are reset to empty so they cannot carry
     * over to the next one.
     */
    String opens = "";
    String closes = "";
    String currentDateTimeString = "";


    public SectionLocationView(Context context) {
        super(context);
        init();
    }

    public SectionLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SectionLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_section_contact, this, true);
        this.parentLayout = (LinearLayout) findViewById(R.id.layLocationParrent);
        layoutInflater = LayoutInflater.from(getContext());
        // Because the layout is inflated with a null root, its root layout_ attributes are not
        // applied, and addView gives the row parentLayout's default layout params.
        mainView = layoutInflater.inflate(R.layout.company_locations, null);
        parentLayout.addView(mainView);
        layWorkingTime = (LinearLayout) mainView.findViewById(R.id.layitemTimeLocation);
        dialogImageButton = (ImageView) mainView.findViewById(R.id.dialogClickButton);
        itemContactHours = (TextView) mainView.findViewById(R.id.itemContactHours);
        // The hours row starts hidden; setModel(Deal) shows it only for a location that has
        // working hours.
        layWorkingTime.setVisibility(GONE);
        ButterKnife.bind(this);
    }

    /**
     * Fills the main row and the buttons from a flat item. Unlike setModel(Deal), it catches
     * nothing, so a latitude or longitude text that is not numeric throws NumberFormatException to
     * the caller after the text fields are already set.
     */
    public void setModel(ItemModel item) {
        setLocationTitle(item.getCompanyName());
        setLocationSubTitle(item.getShortName());
        setItemContactAddress(item.getAddressText());
        setItemContactPhone(item.getPhoneText());
        setItemContactEmail(item.getEmail().trim());

        initCallButton(item.getPhoneText());
        initWebsiteButton(item.getWebsiteText());
        lat = Double.parseDouble(item.getLatitude());
        lon = Double.parseDouble(item.getLongitude());
    }

    /**
     * Location 0 fills the main row; every further location is inflated as a new row and appended
     * after it. The rows an earlier call added are removed first, since the deal screen calls this
     * again once the company arrives.
     */
    public void setModel(final Deal d) {
        // Keeps index 0, which is mainView, and drops the rows added by an earlier call. For
        // example, with 3 children it removes 2 views starting at index 1; with only mainView
        // present the count is 0 and nothing is removed.
        parentLayout.removeViews(1, parentLayout.getChildCount() - 1);

        // Any exception in either branch is only printed, so the view may stay half filled;
        // secondary rows added before the failure remain on screen.
        try {


            // There are two data shapes. The per-location list is used when it has entries;
            // otherwise the branch below reads the older single company record with its work_time
            // text.
            if (d.company_available_locations != null && d.company_available_locations.size() != 0) {

                locationMain = d.company_available_locations.get(0);
                setLocationTitle(d.company_info.name);
                setLocationSubTitle(d.short_name);
                initCallButton(locationMain.phone);
                initWebsiteButton(d.company_info.url);
                // The company-items click target uses company_info in both branches.
                initCompanyItems(d.company_info.id, d.company_info.name);
                // Appending "" turns the numeric coordinate into a string, and parseDouble turns
                // it back into the double that onDirectionClick uses.
                lat = Double.parseDouble(locationMain.latitude + "");
                lon = Double.parseDouble(locationMain.longitude + "");
                setItemContactAddress(locationMain.address);
                setItemContactPhone(locationMain.phone);
                // This must come before checkIfItsOpened below, because that call reads the opens,
                // closes and currentDateTimeString fields this fills.
                getWorkingTimes(locationMain);
                String opened = getContext().getString(R.string.open_now);
                String closed = getContext().getString(R.string.closed_now);

                if (locationMain.working_hours != null && locationMain.working_hours.size() > 0) {
                    layWorkingTime.setVisibility(VISIBLE);
                }

                if (checkIfItsOpened(locationMain.working_hours, currentDateTimeString, opens, closes)) {
                    // The first call sets the plain status. When both times for today were found,
                    // the second call overwrites the label with the times appended, for example
                    // opened + " : 08:00" + hour + " - 16:00" + hour. It also builds a new dialog
                    // and replaces the row's click listener.
                    setWorkDays(opened, opened, R.color.grouper_green, mainView, locationMain, true);
                    if (!opens.isEmpty() && !closes.isEmpty()) {
                        setWorkDays(opened, opened + " : " + opens + getContext().getString(R.string.hour) + " - " + closes + getContext().getString(R.string.hour), R.color.grouper_green, mainView, locationMain, true);
                    }
                    // Clearing matters because getDayAndWorkingHours falls back to the values
                    // passed in when no entry matches today. Without this, the next location would
                    // show this location's times.
                    opens = "";
                    closes = "";
                } else {
                    setWorkDays(closed, closed, R.color.red, mainView, locationMain, true);
                    if (!opens.isEmpty() && !closes.isEmpty()) {
                        setWorkDays(closed, closed + " : " + opens + getContext().getString(R.string.hour) + " - " + closes + getContext().getString(R.string.hour), R.color.red, mainView, locationMain, true);
                    }
                    opens = "";
                    closes = "";
                }


                // The location's own email takes priority; the company-level email is the fallback
                // when the location's email is null or empty.
                if (locationMain.email != null && !locationMain.email.isEmpty()) {
                    setItemContactEmail(locationMain.email.trim());
                } else {
                    setItemContactEmail(d.company_info.email);
                }
                setItemContactFacebook(d.company_info.facebook_page);
                LinearLayout locationMap = (LinearLayout) mainView.findViewById(R.id.layitemMapLocation);

                // Every location after index 0 gets a freshly inflated company_locations row,
                // filled here and appended to parentLayout in list order.
                if (d.company_available_locations != null && d.company_available_locations.size() > 1)
                    for (int i = 1; i < d.company_available_locations.size(); i++) {
                        final CompanyLocation location = d.company_available_locations.get(i);
                        View v = layoutInflater.inflate(R.layout.company_locations, null);

                        LinearLayout itemContactAddress = (LinearLayout) v.findViewById(R.id.layitemContactAddress);
                        TextView itemContactAddressTxt = (TextView) v.findViewById(R.id.itemContactAddress);

                        // This local variable hides the field of the same name, so the setText
                        // calls below touch only this row's label.
                        TextView itemContactHours = (TextView) v.findViewById(R.id.itemContactHours);
                        TextView itemContactEmail = (TextView) v.findViewById(R.id.itemContactEmail);
                        LinearLayout itemContactEmailLay = (LinearLayout) v.findViewById(R.id.layitemMailLocation);
                        itemContactAddressTxt.setText(location.address);

                        // Secondary rows only show the email text; the row is hidden when the
                        // location has no email.
                        if (location.email != null && !location.email.isEmpty()) {
                            itemContactEmail.setText(location.email);
                        } else {
                            itemContactEmailLay.setVisibility(GONE);
                        }

                        if (location.working_hours != null && location.working_hours.size() > 0) {
                            v.findViewById(R.id.layitemTimeLocation).setVisibility(VISIBLE);
                        }
                        // The times are recomputed for each location, since the previous
                        // location's values were cleared after use.
                        getWorkingTimes(location);

                        if (checkIfItsOpened(location.working_hours, currentDateTimeString, opens, closes)) {
                            // The label is set directly as well as through setWorkDays, because
                            // setWorkDays changes nothing for a location without working hours.
                            itemContactHours.setText(opened);
                            itemContactHours.setTextColor(getResources().getColor(R.color.grouper_green));
                            setWorkDays(opened, opened, R.color.grouper_green, v, location, false);
                            if (!opens.isEmpty() && !closes.isEmpty()) {
                                itemContactHours.setText(opened + " : " + opens + getContext().getString(R.string.hour) + " - " + closes + getContext().getString(R.string.hour));
                                itemContactHours.setTextColor(getResources().getColor(R.color.grouper_green));
                                setWorkDays(opened, opened + " : " + opens + getContext().getString(R.string.hour) + " - " + closes + getContext().getString(R.string.hour), R.color.grouper_green, v, location, false);
                            }
                            opens = "";
                            closes = "";
                        } else {
                            itemContactHours.setText(closed);
                            itemContactHours.setTextColor(getResources().getColor(R.color.red));
                            setWorkDays(closed, closed, R.color.red, v, location, false);
                            if (!opens.isEmpty() && !closes.isEmpty()) {
                                itemContactHours.setText(closed + " : " + opens + getContext().getString(R.string.hour) + " - " + closes + getContext().getString(R.string.hour));
                                itemContactHours.setTextColor(getResources().getColor(R.color.red));
                                setWorkDays(closed, closed + " : " + opens + getContext().getString(R.string.hour) + " - " + closes + getContext().getString(R.string.hour), R.color.red, v, location, false);
                            }
                            opens = "";
                            closes = "";
                        }


                        LinearLayout itemContactPhone = (LinearLayout) v.findViewById(R.id.layitemContactPhone);
                        TextView itemContactPhoneTxt = (TextView) v.findViewById(R.id.itemContactPhone);

                        if (location.phone != null && !location.phone.isEmpty()) {
                            itemContactPhone.setVisibility(VISIBLE);
                            itemContactPhoneTxt.setText(location.phone);
                            itemContactPhone.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Spaces are removed and ';' is treated like ',' before
                                    // splitting, so "070 111; 071 222" becomes ["070111",
                                    // "071222"] and opens a picker. A single number is dialed at
                                    // once.
                                    String[] numbers = location.phone.replace(" ", "").replace(";", ",").split(",");
                                    String singleNumber = numbers[0].trim();
                                    final List<String> numbersList = Arrays.asList(numbers);
                                    if (numbersList.size() > 1) {
                                        final ListDialogFragment dialogFragment = ListDialogFragment.newInstance(numbersList);
                                        dialogFragment.setOnListItemClickInterface(new ListDialogFragment.OnListItemClickInterface() {
                                            @Override
                                            public void onItemClick(int position) {
                                                AppUtil.makeCall(getContext(), numbersList.get(position));
                                                dialogFragment.dismiss();
                                            }
                                        });
                                        // The view's context must be an Activity for this cast;
                                        // the picker is shown through the framework fragment
                                        // manager.
                                        BaseFragmentUtil.showDialogFragment(dialogFragment, ListDialogFragment.TAG, ((Activity) getContext()).getFragmentManager());
                                    } else if (numbersList.size() == 1) {
                                        AppUtil.makeCall(getContext(), numbersList.get(0));
                                    }
                                }
                            });

                        } else {
                            itemContactPhone.setVisibility(GONE);
                        }


                        LinearLayout itemMapLocation = (LinearLayout) v.findViewById(R.id.layitemMapLocation);
                        // The map entry appears only for a nonzero latitude, so a location whose
                        // latitude is exactly 0 gets no map link.
                        if (location.latitude != 0) {
                            itemMapLocation.setVisibility(VISIBLE);
                            itemMapLocation.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The location's coordinates go in as the daddr destination of
                                    // a maps URL, opened by whichever app handles ACTION_VIEW.
                                    intent.setData(Uri.parse("https://maps.google.com/maps?f=d&daddr=" + location.latitude + "," + location.longitude));
                                    getContext().startActivity(intent);
                                }
                            });

                        } else {
                            itemMapLocation.setVisibility(GONE);
                        }
                        parentLayout.addView(v);
                    }

            } else {
                // Fallback shape: title, phone, website, coordinates and address come from
                // d.company and its main_location, but the company-items target still uses
                // d.company_info.
                setLocationTitle(d.company.name);
                setLocationSubTitle(d.short_name);
                initCallButton(d.company.phone);
                initWebsiteButton(d.company.web_page);
                initCompanyItems(d.company_info.id, d.company_info.name);
                lat = Double.parseDouble(d.company.main_location.latitude + "");
                lon = Double.parseDouble(d.company.main_location.longitude + "");

                setItemContactAddress(d.company.main_location.address_one);
                setItemContactPhone(d.company.phone);
                // Only the first work_time entry is shown, as plain text under the hours label,
                // with no open or closed calculation.
                if (d.company.work_time != null) {
                    setWorkDaysOld(d.company.work_time.get(0));
                }

                setItemContactEmail(d.company.contact_email.trim());
                setItemContactFacebook(d.company.facebook_page);

                LinearLayout locationMap = (LinearLayout) mainView.findViewById(R.id.layitemMapLocation);
                // The guard allows a one-element list, but the loop starts at 1, so such a list
                // adds no rows; index 0 is always skipped here.
                if (d.company.locations != null && d.company.locations.size() > 0)
                    for (int i = 1; i < d.company.locations.size(); i++) {
                        final CompanyLocation location = d.company.locations.get(i);
                        View v = layoutInflater.inflate(R.layout.company_locations, null);

                        LinearLayout itemContactAddress = (LinearLayout) v.findViewById(R.id.layitemContactAddress);
                        TextView itemContactAddressTxt = (TextView) v.findViewById(R.id.itemContactAddress);
                        // In this branch a secondary row shows the location's name in the address
                        // field and has no email or hours handling.
                        itemContactAddressTxt.setText(location.name);

                        LinearLayout itemContactPhone = (LinearLayout) v.findViewById(R.id.layitemContactPhone);
                        TextView itemContactPhoneTxt = (TextView) v.findViewById(R.id.itemContactPhone);

                        if (location.phone != null && !location.phone.isEmpty()) {
                            itemContactPhone.setVisibility(VISIBLE);
                            itemContactPhoneTxt.setText(location.phone);
                            itemContactPhone.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String[] numbers = location.phone.replace(" ", "").replace(";", ",").split(",");
                                    String singleNumber = numbers[0].trim();
                                    final List<String> numbersList = Arrays.asList(numbers);
                                    if (numbersList.size() > 1) {
                                        final ListDialogFragment dialogFragment = ListDialogFragment.newInstance(numbersList);
                                        dialogFragment.setOnListItemClickInterface(new ListDialogFragment.OnListItemClickInterface() {
                                            @Override
                                            public void onItemClick(int position) {
                                                AppUtil.makeCall(getContext(), numbersList.get(position));
                                                dialogFragment.dismiss();
                                            }
                                        });
                                        BaseFragmentUtil.showDialogFragment(dialogFragment, ListDialogFragment.TAG, ((Activity) getContext()).getFragmentManager());
                                    } else if (numbersList.size() == 1) {
                                        AppUtil.makeCall(getContext(), numbersList.get(0));
                                    }
                                }
                            });

                        } else {
                            itemContactPhone.setVisibility(GONE);
                        }


                        LinearLayout itemMapLocation = (LinearLayout) v.findViewById(R.id.layitemMapLocation);
                        if (location.latitude != 0) {
                            itemMapLocation.setVisibility(VISIBLE);
                            itemMapLocation.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://maps.google.com/maps?f=d&daddr=" + location.latitude + "," + location.longitude));
                                    getContext().startActivity(intent);
                                }
                            });

                        } else {
                            itemMapLocation.setVisibility(GONE);
                        }
                        parentLayout.addView(v);
                    }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call replaces the click listener. A tap opens SearchActivity with a DynamicTabsData
     * built from the name, the type "company" and the id, passed under the extra "dataSelected".
     */
    public void initCompanyItems(final String id, final String name) {
        companyItems.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                DynamicTabsData dynamicTabsData = new DynamicTabsData(name, "company", id, "", null);
                Intent intentTabs = new Intent(getContext(), SearchActivity.class);
                intentTabs.putExtra("dataSelected", dynamicTabsData);
                getContext().startActivity(intentTabs);
            }
        });
    }

    public void setLocationTitle(String title) {
        locationTitle.setText(title);
    }

    /**
     * A null or empty subtitle hides the subtitle view. Either way, every call also paints
     * companyItems green.
     */
    public void setLocationSubTitle(String title) {
        if (title != null && !TextUtils.isEmpty(title)) {
            toggleSubtitle(true);
            locationSubTitle.setText(title);
        } else {
            toggleSubtitle(false);
        }
        companyItems.setBackgroundColor(getContext().getResources().getColor(R.color.grouper_green));
    }


    public void toggleSubtitle(boolean val) {
        if (val) {
            locationSubTitle.setVisibility(VISIBLE);
        } else {
            locationSubTitle.setVisibility(GONE);
        }
    }

    /**
     * Always writes to the main row found through mainView; secondary rows set their address
     * inline in setModel(Deal).
     */
    public void setItemContactAddress(String itemContactAddressVal) {
        LinearLayout itemContactAddress = (LinearLayout) mainView.findViewById(R.id.layitemContactAddress);
        TextView itemContactAddressTxt = (TextView) mainView.findViewById(R.id.itemContactAddress);
        itemContactAddressTxt.setText(itemContactAddressVal);
    }

    /**
     * After the split, the first part is empty whenever the raw text is empty, so in practice the
     * row is hidden only for an empty string. "070 111" stays visible and shows the raw text,
     * spaces included.
     */
    public void setItemContactPhone(final String itemContactPhoneVal) {
        LinearLayout itemContactPhone = (LinearLayout) mainView.findViewById(R.id.layitemContactPhone);
        TextView itemContactPhoneTxt = (TextView) mainView.findViewById(R.id.itemContactPhone);
        String[] numbers = itemContactPhoneVal.replace(" ", "").replace(";", ",").split(",");
        String singleNumber = numbers[0].trim();
        if (TextUtils.isEmpty(itemContactPhoneVal) && TextUtils.isEmpty(singleNumber)) {
            itemContactPhone.setVisibility(GONE);
        } else {
            itemContactPhone.setVisibility(VISIBLE);
            itemContactPhoneTxt.setText(itemContactPhoneVal);
        }
    }

    /**
     * A value that reads "null" after trimming is treated like a blank one. Otherwise, a tap sends
     * an ACTION_SEND chooser with the address in EXTRA_EMAIL.
     */
    public void setItemContactEmail(final String itemContactEmailVal) {
        LinearLayout itemContactEmail = (LinearLayout) mainView.findViewById(R.id.layitemMailLocation);
        TextView itemContactEmailTxt = (TextView) mainView.findViewById(R.id.itemContactEmail);
        final String itemContactEmailVal1 = itemContactEmailVal.trim();

        if (itemContactEmailVal1.equals("null") || itemContactEmailVal1.equals("")) {
            itemContactEmail.setVisibility(GONE);
        } else {
            itemContactEmail.setVisibility(VISIBLE);
            itemContactEmailTxt.setText(itemContactEmailVal1);
            itemContactEmail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{itemContactEmailVal1});
                    getContext().startActivity(Intent.createChooser(email, "Испрати Е-Пошта"));
                }
            });

        }
    }

    /**
     * Used only for the older company shape: it shows the hours label, a newline and the given
     * text, or hides the row when the text is empty.
     */
    public void setWorkDaysOld(String itemContactHoursVal) {
        LinearLayout itemContactHours = (LinearLayout) mainView.findViewById(R.id.layitemTimeLocation);
        TextView itemContactHoursTxt = (TextView) mainView.findViewById(R.id.itemContactHours);

        if (itemContactHoursVal == null || itemContactHoursVal.isEmpty()) {
            itemContactHours.setVisibility(GONE);
        } else {
            itemContactHours.setVisibility(VISIBLE);
            itemContactHoursTxt.setText(getContext().getString(R.string.item_hours_label) + "\n" + itemContactHoursVal);
        }
    }

    /**
     * toastMessage goes into the dialog header and itemContactHoursVal into the row label;
     * openStatus is a color resource id applied to both. The dialog is built on every call but
     * only shown when the row is tapped. A location without working hours leaves everything
     * unchanged.
     */
    public void setWorkDays(String toastMessage, String itemContactHoursVal, int openStatus, View view, final CompanyLocation location, boolean isMain) {

        if (!isMain) {
            // For secondary rows the shared fields are pointed at the views inside the given row
            // before they are used below.
            layWorkingTime = (LinearLayout) view.findViewById(R.id.layitemTimeLocation);
            dialogImageButton = (ImageView) view.findViewById(R.id.dialogClickButton);
            itemContactHours = (TextView) view.findViewById(R.id.itemContactHours);
        }

        if (location.working_hours != null && location.working_hours.size() > 0) {

            if (itemContactHoursVal == null || itemContactHoursVal.isEmpty()) {
                layWorkingTime.setVisibility(GONE);
            } else {

                dialogImageButton.setVisibility(VISIBLE);
                layWorkingTime.setVisibility(VISIBLE);
                itemContactHours.setTextColor(getResources().getColor(openStatus));
                itemContactHours.setText(itemContactHoursVal);


                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.company_working_hours_layout);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.working_hours_dialog));
                // The window's current attributes are copied first so only size and gravity
                // change; setAttributes further down applies them.
                params.copyFrom(dialog.getWindow().getAttributes());
                // The size is fixed in dp and converted for the screen; at density 2.0 the dialog
                // is 640 by 760 px.
                params.width = pxFromDp(getContext(), 320);
                params.height = pxFromDp(getContext(), 380);
                params.gravity = Gravity.CENTER;

                TextView locationAddress = (TextView) dialog.findViewById(R.id.locationAddress);
                TextView locationCurrentTime = (TextView) dialog.findViewById(R.id.locationCurrentTime);
                RecyclerView workingHoursRecyclerView = (RecyclerView) dialog.findViewById(R.id.workingHoursRecyclerView);
                ImageView dialogDismiss = (ImageView) dialog.findViewById(R.id.dismiss_dialog_btn);
                LinearLayout dialogLinearLayoutClick = (LinearLayout) dialog.findViewById(R.id.layoutWorkingHoursClick);

                locationCurrentTime.setTextColor(getResources().getColor(openStatus));
                locationCurrentTime.setText(toastMessage);
                locationAddress.setText(location.address);

                // The field is replaced on every call, so it ends up holding the adapter of the
                // last dialog built.
                workingHoursAdapter = new WorkingHoursAdapter(getContext(), location.working_hours);
                workingHoursRecyclerView.setHasFixedSize(true);
                workingHoursRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                workingHoursRecyclerView.setAdapter(workingHoursAdapter);
                dialog.getWindow().setAttributes(params);
                dialog.setCanceledOnTouchOutside(true);

                // Tapping the dialog's layoutWorkingHoursClick area dismisses it; a touch outside
                // the dialog also cancels it, as set above.
                dialogLinearLayoutClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // setOnClickListener replaces any earlier listener, so when setModel calls this
                // twice for one row, only the second dialog can be opened.
                layWorkingTime.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * The split list is kept for onCallClick. As with the phone row, the button is disabled only
     * when the raw text is empty.
     */
    public void initCallButton(String itemContactPhoneVal) {
        numbers = itemContactPhoneVal.replace(" ", "").replace(";", ",").split(",");
        String singleNumber = numbers[0].trim();
        if (TextUtils.isEmpty(itemContactPhoneVal) && TextUtils.isEmpty(singleNumber)) {
            toggleCallButton(false);
        } else {
            toggleCallButton(true);
        }
    }

    /**
     * The untrimmed value is what gets stored and later opened; only the enabled check uses the
     * trimmed text.
     */
    public void initWebsiteButton(String itemWebsiteVal) {

        String trimmedWebsiteVal = itemWebsiteVal.trim();
        this.webSite = itemWebsiteVal;
        if (!TextUtils.isEmpty(trimmedWebsiteVal)) {
            toggleWebsiteButton(true);
        } else {
            toggleWebsiteButton(false);
        }
    }

    /**
     * An empty value greys the button and turns off clicks. Otherwise a listener is attached,
     * which also makes the layout clickable, and a tap opens the stored link.
     */
    public void setItemContactFacebook(String itemContactFacebookVal) {

        itemContactFacebookVal = itemContactFacebookVal.trim();
        this.facebookUrl = itemContactFacebookVal;
        if (itemContactFacebookVal == null || itemContactFacebookVal.isEmpty()) {
            fbButtonLayout.setClickable(false);
            fbButtonImage.setImageResource(R.drawable.fb_gray);
            fbButtonText.setTextColor(getResources().getColor(R.color.medium_gray));
        } else {
            fbButtonLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFbLinkClick(view);
                }
            });
        }
    }

    /**
     * setClickable(false) stops clicks from reaching the ButterKnife handler bound in init;
     * setting it to true restores them.
     */
    public void toggleCallButton(boolean active) {
        if (!active) {
            callButtonLayout.setClickable(false);
            callButtonImage.setImageResource(R.drawable.item_call_off);
            callButtonText.setTextColor(getResources().getColor(R.color.light_gray));
        } else {
            callButtonLayout.setClickable(true);
            callButtonImage.setImageResource(R.drawable.item_call);
            callButtonText.setTextColor(getResources().getColor(R.color.grouper_green));
        }
    }

    public void toggleWebsiteButton(boolean active) {
        if (!active) {
            websiteButtonLayout.setClickable(false);
            websiteButtonText.setTextColor(getResources().getColor(R.color.medium_gray));
            websiteButtonImage.setImageResource(R.drawable.item_web_off);
        } else {
            websiteButtonLayout.setClickable(true);
            websiteButtonText.setTextColor(getResources().getColor(R.color.grouper_green));
            websiteButtonImage.setImageResource(R.drawable.item_web);
        }
    }

    /**
     * With more than one number, a picker dials the chosen entry and then dismisses itself;
     * exactly one number is dialed directly.
     */
    @OnClick(R.id.callButtonLayout)
    public void onCallClick(View button) {
        if (numbers != null) {
            final List<String> numbersList = Arrays.asList(numbers);
            if (numbersList.size() > 1) {
                final ListDialogFragment dialogFragment = ListDialogFragment.newInstance(numbersList);
                dialogFragment.setOnListItemClickInterface(new ListDialogFragment.OnListItemClickInterface() {
                    @Override
                    public void onItemClick(int position) {
                        AppUtil.makeCall(getContext(), numbersList.get(position));
                        dialogFragment.dismiss();
                    }
                });
                BaseFragmentUtil.showDialogFragment(dialogFragment, ListDialogFragment.TAG, ((Activity) getContext()).getFragmentManager());
            } else if (numbersList.size() == 1) {
                AppUtil.makeCall(getContext(), numbersList.get(0));
            }
        } else {
            toggleCallButton(false);
        }
    }

    @OnClick(R.id.websiteButtonLayout)
    public void onWebClick(View button) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (this.webSite != null && !this.webSite.toString().isEmpty()) {
            if(!HttpUtil.isValidUrl(this.webSite)){
                this.webSite = "http://" + this.webSite;
            }
            intent.setData(Uri.parse(this.webSite));
            getContext().startActivity(intent);
        }
    }

    /**
     * Opens a maps URL with the lat and lon fields as the destination; these are the defaults or
     * the last values a setModel parsed.
     */
    @OnClick(R.id.directionBtn)
    public void onDirectionClick(View button) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://maps.google.com/maps?f=d&daddr=" + lat + "," + lon));
        getContext().startActivity(intent);
    }

    public void onFbLinkClick(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(!HttpUtil.isValidUrl(this.facebookUrl)){
            this.facebookUrl = "http://" + this.facebookUrl;
        }
        intent.setData(Uri.parse(this.facebookUrl));
        getContext().startActivity(intent);
    }

    /**
     * Computes today's opening and closing times for the location, plus the current time as
     * "HH:mm" text.
     */
    public void getWorkingTimes(CompanyLocation locationMain) {

        // Opening time is resolved first, and the second call then receives the already truncated
        // value. The passed-in pair matters only when no entry matches today.
        opens = getDayAndWorkingHours(locationMain.working_hours, opens, closes, true);
        closes = getDayAndWorkingHours(locationMain.working_hours, opens, closes, false);
        // Locale.US keeps the digits ASCII, and HH gives 24-hour time, which is the form
        // stringToDate parses.
        currentDateTimeString = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /**
     * Today's name comes from Calendar in the device's default locale and long form, and is
     * compared case-insensitively with weekday.code, so entries match only when the codes use
     * those names. With several matching entries, the last one wins. The opens and closes
     * parameters hide the fields, so the fields are not changed here.
     */
    public String getDayAndWorkingHours(ArrayList<CompanyWorkingHours> workingHours, String opens, String closes, boolean opensTime) {
        Calendar c = Calendar.getInstance();
        String day = c.getDisplayName(c.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        String openTime = "";
        String closeTime = "";

        if (workingHours != null && workingHours.size() > 0) {
            for (int i = 0; i < workingHours.size(); i++) {
                if (day.equalsIgnoreCase(workingHours.get(i).weekday.code)) {

                    opens = workingHours.get(i).opening_time;
                    closes = workingHours.get(i).closing_time;
                }
            }


            // Keeps "HH:mm" from longer values, for example "08:30:00" becomes "08:30". If no
            // entry matched today, it falls back to the passed-in strings; a value shorter than
            // five characters leaves both results empty.
            if (opens.length() >= 5 && closes.length() >= 5) {
                openTime = opens.substring(0, 5);
                closeTime = closes.substring(0, 5);
            }
        }

        // Only one of the two computed times is returned, which is why getWorkingTimes calls this
        // twice.
        if (opensTime) {
            return openTime;
        } else {
            return closeTime;
        }

    }

    /**
     * All three times are turned into Dates on today's date, and the range is then adjusted for
     * hours that run past midnight. Example with opens 22:00 and closes 02:00 at 01:00: the first
     * check moves the opening to yesterday, the second moves the closing to tomorrow, and the
     * result is open. At 23:00 only the closing moves, and the result is also open.
     */
    public boolean checkIfItsOpened(ArrayList<CompanyWorkingHours> workingHours, String currentDateTimeString, String opens, String closes) {
        Calendar c = Calendar.getInstance();
        final String day = c.getDisplayName(c.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        final Date currentDate = stringToDate(currentDateTimeString);
        boolean openTimeInRange = false;
        Date openTime = stringToDate(opens);
        Date closeTime = stringToDate(closes);

        // This case applies when the time is before both today's opening and today's closing and
        // the closing minute of day is at or before the opening minute, meaning the current time
        // falls in the part of a range that started the previous day.
        if (currentDate.before(openTime) && closeTime.getHours() * 60 + closeTime.getMinutes() <= openTime.getHours() * 60 + openTime.getMinutes() && currentDate.before(closeTime)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(openTime);
            cal.add(Calendar.DATE, -1);
            openTime = cal.getTime();
        }

        // After opening time, a closing hour smaller than the opening hour means the range ends
        // tomorrow, so the closing time is moved forward a day.
        if (currentDate.after(openTime) && closeTime.getHours() < openTime.getHours()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(closeTime);
            cal.add(Calendar.DATE, 1);
            closeTime = cal.getTime();
        }

        // Equal opening and closing times are treated as a full 24-hour range by setting the
        // closing time one day after the opening time.
        if (openTime.getHours() == closeTime.getHours() && openTime.getMinutes() == closeTime.getMinutes()) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(openTime);
            cal.add(Calendar.DATE, 1);
            closeTime = cal.getTime();
        }

        // The result can be true only when today has an entry in the list; with no entry for
        // today, the location counts as closed whatever the times are.
        if (workingHours != null && workingHours.size() > 0) {
            for (int i = 0; i < workingHours.size(); i++) {
                if (day.equalsIgnoreCase(workingHours.get(i).weekday.code)) {
                    if (currentDate.after(openTime) && currentDate.before(closeTime)) {
                        openTimeInRange = true;
                    }
                }
            }
        }

        return openTimeInRange;
    }

    /**
     * An empty string yields the current moment. Otherwise, only the hours and minutes are
     * replaced, and the seconds and milliseconds of the moment of the call are kept. A
     * space-separated value with a four-character first part is padded, so "8:30 PM" becomes
     * "08:30" with the suffix dropped.
     */
    public Date stringToDate(String day) {
        Date currentTime = new Date();
        currentTime.getTime();
        if (!day.isEmpty()) {
            if (day.contains(" ")) {
                String[] stringDate = day.split(" ");
                if (stringDate[0].length() == 4) {
                    day = "0" + stringDate[0];
                }
            }
            // Digits are expected at positions 0 to 1 and 3 to 4. A shorter string throws
            // StringIndexOutOfBoundsException and non-digits throw NumberFormatException, which
            // setModel(Deal) catches.
            int hours = Integer.parseInt(day.substring(0, 2));
            int minutes = Integer.parseInt(day.substring(3, 5));
            currentTime.setHours(hours);
            currentTime.setMinutes(minutes);
        }
        return currentTime;
    }

    /**
     * The product is truncated, not rounded: 320 dp at density 1.5 gives 480 px, and at 2.625
     * gives 840 px.
     */
    public static int pxFromDp(final Context context, final int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
