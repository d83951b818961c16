/*
 * Builds a LinearLayout that acts like a spinner: a clickable row with an icon, a main text, an
 * extra text and a drop arrow. A click opens a ListDialogFragment over dropList when that list has
 * items, and otherwise passes the click to OnNormalClickListener. A pick in the dialog goes into
 * the main text, or into the extra text when isNumbering is set, and then
 * OnDropDownItemSelectedListener is notified. dropList, dropTitle and isNumbering are shared by
 * the setDropDown methods, the selection getters and the dialog callback, so the list must be
 * filled before a click or a setSelection call.
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.dialogs.ListDialogFragment;
import com.alrevia.mk.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinnerView extends LinearLayout {

    @BindView(R.id.spinnerIcon)
    ImageView spinnerIcon;

    @BindView(R.id.spinnerText)
    TextView spinnerText;

    @BindView(R.id.spinnerExtraText)
    TextView spinnerExtraText;

    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.spinnerDropIcon)
    ImageView spinnerDropIcon;


    /**
     * Decides which text view receives a dialog pick. The numbering setters turn it on and
     * setDropDownList turns it off.
     */
    private boolean isNumbering = false;
    /**
     * Set once setSpinnerTextColor is called. From then on, every dialog pick resets the text
     * colour to black and sets hasSelected.
     */
    private boolean changeColors = false;
    /**
     * Becomes true only through a dialog pick while changeColors is set, and nothing here resets
     * it.
     */
    private boolean hasSelected = false;

    /**
     * Starts empty in init. While it is empty, a click goes to onNormalClickListener instead of
     * opening the dialog.
     */
    private List<String> dropList;

    private String dropTitle;

    // LISTENER
    private OnDropDownItemSelectedListener onDropDownItemSelectedListener;
    private OnNormalClickListener onNormalClickListener;

    //    ITEM SELECTED
    public interface OnDropDownItemSelectedListener {
        void onItemSelected(View v, int pos, String selected);
    }

    //    NORMAL CLICK
    public interface OnNormalClickListener {
        void onClick(View v);
    }

    //    ---------------------------------- ON CUSTOM SPINNER SELECTED LISTENER ------------------------------------------// */
    public void setOnDropDownItemSelectedListener(OnDropDownItemSelectedListener onDropDownItemSelectedListener) {
        this.onDropDownItemSelectedListener = onDropDownItemSelectedListener;
    }

    public void setOnNormalClickListener(OnNormalClickListener onNormalClickListener) {
        this.onNormalClickListener = onNormalClickListener;
    }

    public CustomSpinnerView(Context context) {
        super(context);
        init();
    }

    public CustomSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSpinnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * Inflates the layout into this view and binds the fields first, because the click listener
     * and the default arrow icon below need the bound views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_custom_spinner, this, true);
        ButterKnife.bind(this);

        dropList = new ArrayList<>();

        setOnClickListener(new OnSpinnerClickListener());
        setSpinnerDropIcon(R.drawable.arrow_down);
    }

    private class OnSpinnerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The list size chooses between the dialog and a plain click. With an empty list and
            // no listener, the click does nothing.
            if (dropList.size() > 0) {
                showListDialog();
            } else {
                if (onNormalClickListener != null) {
                    onNormalClickListener.onClick(v);
                }
            }

        }
    }


    //    ---------------------------------- SPINNER SETTERS ------------------------------------------// */

    public void setSpinnerIcon(int drawable) {
        spinnerIcon.setImageResource(drawable);
    }

    public void setSpinnerText(String text) {
        spinnerText.setText(text);
    }

    public void setSpinnerTextColor(int color) {
        spinnerText.setTextColor(color);
        changeColors = true;
    }

    public void setSpinnerTextSize(int sp) {
        spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public boolean hasSelected() {
        return hasSelected;
    }

    public void setSpinnerDropIcon(int icon) {
        spinnerDropIcon.setImageResource(icon);
    }

    public void setSpinnerExtraText(String text) {
        spinnerExtraText.setText(text);
    }

    public void setSpinnerExtraTextItalic() {
        spinnerExtraText.setTypeface(null, Typeface.ITALIC);
    }

    public boolean isNumbering() {
        return this.isNumbering;
    }

    public void setNumbering(boolean isNumbering) {
        this.isNumbering = isNumbering;
    }

    public void setSpinnerTextWrapContent() {
        setAsNormalSpinner();
        // A WRAP_CONTENT width with weight 0 sizes the text to its content instead of sharing the
        // space left over.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0);
        spinnerText.setLayoutParams(param);
    }

    public void toggleSpinnerExtraText(boolean toggle) {
        if (toggle) {
            spinnerExtraText.setVisibility(VISIBLE);
        } else {
            spinnerExtraText.setVisibility(GONE);
        }
    }


    public void toggleSpinnerDropIcon(boolean toggle) {
        if (toggle) {
            spinnerDropIcon.setVisibility(VISIBLE);
        } else {
            spinnerDropIcon.setVisibility(GONE);
        }
    }

    public void toggleSpinnerIcon(boolean toggle) {
        // dp3 holds 18 dp converted to pixels and is used as the horizontal margin around the
        // text.
        int dp3 = UiUtil.convertDpToPixel(18, getContext());
        // A width of 0 with weight 1 makes the text fill whatever space the icons leave.
        LayoutParams param = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        if (toggle) {
            spinnerIcon.setVisibility(VISIBLE);
            param.setMargins(dp3, 0, dp3, 0);
            spinnerText.setLayoutParams(param);
        } else {
            spinnerIcon.setVisibility(GONE);
            // With the icon gone, the text's left margin drops to 0 and the root padding becomes
            // 5, 16, 12 and 16 dp.
            param.setMargins(0, 0, dp3, 0);
            spinnerText.setLayoutParams(param);
            setRootPadding(5, 16, 12, 16);
        }
    }

    /**
     * Takes dp values and converts each one to pixels for the current display before applying it.
     */
    public void setRootPadding(int left, int top, int right, int bottom) {
        root.setPadding(UiUtil.convertDpToPixel(left, getContext()),
                UiUtil.convertDpToPixel(top, getContext()),
                UiUtil.convertDpToPixel(right, getContext()),
                UiUtil.convertDpToPixel(bottom, getContext()));
    }

    public void setAsNormalSpinner() {
        spinnerIcon.setVisibility(GONE);
        spinnerExtraText.setVisibility(GONE);
    }

    public String getSpinnerText() {
        return spinnerText.getText().toString();
    }

    public String getSpinnerExtraText() {
        return spinnerExtraText.getText().toString();
    }

    /**
     * Keeps the caller's list object rather than copying it, so later changes the caller makes
     * appear in the dialog.
     */
    public void setDropDownList(List<String> stringList, String dropTitle) {
        this.isNumbering = false;
        this.dropList = stringList;
        this.dropTitle = dropTitle;
    }

    /**
     * Appends "1" up to num to the current list instead of replacing it. For num 3 the list gains
     * "1", "2" and "3"; a num of 0 or less adds nothing.
     */
    public void setDropDownNumbering(int num, String dropTitle) {
        isNumbering = true;
        this.dropTitle = dropTitle;
        for (int i = 1; i <= num; i++) {
            dropList.add(String.valueOf(i));
        }
    }

    /**
     * Appends every value from numBegin to numEnd inclusive, so 5 and 7 give "5", "6" and "7". If
     * numBegin is greater than numEnd, nothing is added.
     */
    public void setDropDownNumbering(int numBegin, int numEnd, String dropTitle) {
        isNumbering = true;
        this.dropTitle = dropTitle;
        for (int i = numBegin; i <= numEnd; i++) {
            dropList.add(String.valueOf(i));
        }
    }

    /**
     * pos must be a valid index into dropList, or get throws.
     */
    public void setSelection(int pos) {
        if (dropList != null) {
            setSpinnerText(dropList.get(pos));
        }
    }

    public void setSelectionExtraText(int pos) {
        if (dropList != null) {
            setSpinnerExtraText(dropList.get(pos));
        }
    }

    /**
     * Compares ignoring case and returns the last matching index. No match returns 0, which looks
     * the same as a match at index 0.
     */
    public int getSelectedExtraItemPosition() {

        int returnInt = 0;
        for (int i = 0; i < dropList.size(); i++) {
            if (getSpinnerExtraText().equalsIgnoreCase(dropList.get(i).toString())) {
                returnInt = i;
            }
        }
        return returnInt;
    }

    /**
     * Unlike the extra-text lookup, this comparison is case sensitive. The last match wins and no
     * match gives 0.
     */
    public int getSelectedItemPosition() {

        int returnInt = 0;
        for (int i = 0; i < dropList.size(); i++) {
            if (getSpinnerText().equals(dropList.get(i).toString())) {
                returnInt = i;
            }
        }
        return returnInt;
    }


//    ---------------------------------- SHOW DIALOG ------------------------------------------//* //

    public void showListDialog() {
        // The view's context must be an Activity, because the dialog is shown through that
        // Activity's fragment manager.
        final ListDialogFragment dialogFragment = ListDialogFragment.newInstance(dropList);
        if (dropTitle != null) {
            dialogFragment.setTitle(dropTitle);
        }
        dialogFragment.setOnListItemClickInterface(new ListDialogFragment.OnListItemClickInterface() {
            @Override
            public void onItemClick(int position) {
                // Closes the dialog first, then writes the chosen string into one of the two text
                // views.
                dialogFragment.dismiss();

                if (!isNumbering) {
                    setSpinnerText(dropList.get(position));
                } else {
                    setSpinnerExtraText(dropList.get(position));
                }
                if (changeColors) {
                    // setSpinnerTextColor sets changeColors again, so it stays true after every
                    // pick.
                    setSpinnerTextColor(getResources().getColor(R.color.black));
                    hasSelected = true;

                }

                if (onDropDownItemSelectedListener != null) {
                    // The listener gets this spinner view, not the row from the dialog, along with
                    // the index and its string.
                    onDropDownItemSelectedListener.onItemSelected(CustomSpinnerView.this, position, dropList.get(position));
                }
            }
        });
        BaseFragmentUtil.showDialogFragment(dialogFragment, ListDialogFragment.TAG, ((Activity) getContext()).getFragmentManager());

    }


}
