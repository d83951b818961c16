/*
 * Label row that switches between two modes: a checkbox mode that reports check changes, and an
 * arrow mode in which the row and its sub text act as buttons. toggleViewModes swaps which icons
 * and which checkbox are visible, sets the mode's text and sub text style, and moves the click and
 * check listeners to match. The three callback fields are read when an event fires, so their
 * setters may be called before or after choosing a mode. The callbacks for the active mode must be
 * set before the user interacts. Every constructor inflates and binds the layout.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.util.UiUtil;

public class ToggleLabelView extends RelativeLayout {

    @BindView(R.id.iconCheck)
    ImageView iconCheck;

    @BindView(R.id.checkView)
    CheckBox checkView;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.subText)
    TextView subText;

    @BindView(R.id.iconArrow)
    ImageView iconArrow;

    @BindView(R.id.arrowIcon)
    ImageView arrowIcon;

    public enum ToggleMode {
        CHECK_MODE,
        ARROW_MODE
    }

    public void setOnArrowModeClickListener(OnArrowModeClickListener onArrowModeClickListener) {
        this.onArrowModeClickListener = onArrowModeClickListener;
    }

    public void setOnSubTextClickListener(OnSubTextClickListener onSubTextClickListener) {
        this.onSubTextClickListener = onSubTextClickListener;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Called from the handlers that toggleViewModes installs: the first two in ARROW_MODE, the
     * third in CHECK_MODE.
     */
    private OnArrowModeClickListener onArrowModeClickListener;
    private OnSubTextClickListener onSubTextClickListener;
    private OnCheckListener onCheckListener;

    public interface OnArrowModeClickListener {
        void onArrowClick();
    }

    public interface OnSubTextClickListener {
        void onSubClick();
    }

    public interface OnCheckListener {
        void onCheck(boolean isChecked);
    }

    public ToggleLabelView(Context context) {
        super(context);
        init();
    }

    public ToggleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ToggleLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_label_toggle, this, true);
        ButterKnife.bind(this);

    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setSubText(String s) {
        subText.setText(s);
    }

    /**
     * Controls the same icon that toggleViewModes shows or hides, so a later mode switch overrides
     * this call.
     */
    public void showIcon(int visibility) {
        iconArrow.setVisibility(visibility);
    }

    public boolean isChecked() {
        // For example, after setChecked(true), switching to ARROW_MODE hides the checkbox, so this
        // returns false even though the box is still checked.
        return checkView.getVisibility() == VISIBLE && checkView.isChecked();
    }

    public void toggleViewModes(ToggleMode toggleMode) {
        switch (toggleMode) {
            case CHECK_MODE:
                // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
                iconCheck.setVisibility(View.INVISIBLE);
                arrowIcon.setVisibility(View.INVISIBLE);

                checkView.setVisibility(VISIBLE);
                iconArrow.setVisibility(VISIBLE);

                text.setText(getContext().getString(R.string.toggle_check_gift_text));
                subText.setText(getContext().getString(R.string.toggle_check_gift_subtext));
                subText.setTextColor(getContext().getResources().getColor(R.color.gray));
                subText.setTypeface(Typeface.DEFAULT);
                subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                subText.setPadding(0, 0, 0, 0);
                subText.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

                // Removes the row and sub text click handlers that a previous ARROW_MODE call
                // installed.
                setOnClickListener(null);
                subText.setOnClickListener(null);

                // Fires only when the checked state actually changes, including changes made
                // through setChecked.
                checkView.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onCheckListener.onCheck(isChecked);
                    }
                });
                break;
            case ARROW_MODE:
                iconCheck.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);

                checkView.setVisibility(INVISIBLE);
                iconArrow.setVisibility(INVISIBLE);

                text.setText(getContext().getString(R.string.toggle_arrow_gift_text));
                subText.setText(getContext().getString(R.string.toggle_arrow_gift_subtext));
                subText.setTextColor(getContext().getResources().getColor(R.color.alt_red));
                subText.setTypeface(Typeface.DEFAULT_BOLD);
                subText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Padding is 3 dp on the top, right and bottom and 0 on the left, converted to
                // pixels for the current screen.
                subText.setPadding(0, UiUtil.convertDpToPixel(3, getContext()), UiUtil.convertDpToPixel(3, getContext()), UiUtil.convertDpToPixel(3, getContext()));


                // Clicking the row outside the sub text calls onArrowClick; the sub text has its
                // own handler below.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onArrowModeClickListener.onArrowClick();
                    }
                });
                subText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSubTextClickListener.onSubClick();
                    }
                });

                // Detached so that setChecked calls made in arrow mode do not reach
                // onCheckListener.
                checkView.setOnCheckedChangeListener(null);

                break;
        }

    }

    public void setChecked(boolean isSelected) {
        // In CHECK_MODE, a change made here notifies onCheckListener in the same way as a tap.
        checkView.setChecked(isSelected);
    }
}
