/*
 * Card number entry made of four four-character fields, with a hint view shown in their place
 * until the user taps the component. A tap shows the fields and focuses the first. Text watchers
 * move focus forward when a field reaches four characters and back when a field is emptied, and a
 * focus listener returns to the hint when a field loses focus while all four are empty. Callers
 * run Saripaar through getValidator; the listener methods store the outcome in isValidated and put
 * error messages on failing fields. getCardNumber joins the four fields, and setCardNumber splits
 * a number back into them.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.util.StringUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

public class CardNumberView extends RelativeLayout implements View.OnClickListener,
        Validator.ValidationListener {

    /**
     * The first field must match this pattern: its first character must be anything except 1 or 2.
     * For example, "4111" passes and "1234" fails with card_not_valid_error.
     */
    private static final String ILLEGAL_START_CARD_NUMBER = "^[^12].*$";

    public interface OnFinishedInputListener {
        void onFinish();
    }

    @BindView(R.id.cardImageView)
    ImageView cardImageView;
    @BindView(R.id.cardHintView)
    TextView cardHintView;
    @BindView(R.id.cardNumberView)
    LinearLayout cardNumberView;
    /**
     * Each field must hold exactly four characters. Only the first field also carries the
     * starting-character rule.
     */
    @BindView(R.id.cardFieldOne)
    @Pattern(regex = ILLEGAL_START_CARD_NUMBER,
            messageResId = R.string.card_not_valid_error)
    @Length(min = 4,
            max = 4,
            messageResId = R.string.card_length_error)
    EditText cardFieldOne;
    @BindView(R.id.cardFieldTwo)
    @Length(min = 4,
            max = 4,
            messageResId = R.string.card_length_error)
    EditText cardFieldTwo;

    @BindView(R.id.cardFieldThree)
    @Length(min = 4,
            max = 4,
            messageResId = R.string.card_length_error)
    EditText cardFieldThree;

    @BindView(R.id.cardFieldFour)
    @Length(min = 4,
            max = 4,
            messageResId = R.string.card_length_error)
    EditText cardFieldFour;

    /**
     * Called when the IME next action fires on the fourth field.
     */
    private CardNumberView.OnFinishedInputListener onFinishedInputListener;

    /**
     * getCardNumber reuses this builder and resets its length before each build.
     */
    private StringBuilder stringBuilder;

    private Validator validator;

    /**
     * Holds the result of the latest validation run. It stays false until a run succeeds.
     */
    private boolean isValidated = false;

    public void setOnFinishedInputListener(CardNumberView.OnFinishedInputListener onFinishedInputListener) {
        this.onFinishedInputListener = onFinishedInputListener;
    }

    public CardNumberView(Context context) {
        super(context);
        init();
    }

    public CardNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating and binding must come first, because initLayout and the listener setup below use
     * the bound fields. The validator is built with this view so that Saripaar reads the
     * annotations on this class's fields.
     */
    private void init() {
        // init the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_field, this, true);
        ButterKnife.bind(this);

        setOnClickListener(this);

        // Starts in hint mode: the hint is visible, the fields are invisible and no focus is
        // requested.
        initLayout(true);

        stringBuilder = new StringBuilder();

        validator = new Validator(this);
        validator.setValidationListener(this);

        cardFieldOne.setOnFocusChangeListener(new OnFieldFocusChangeListener());
        cardFieldTwo.setOnFocusChangeListener(new OnFieldFocusChangeListener());
        cardFieldThree.setOnFocusChangeListener(new OnFieldFocusChangeListener());
        cardFieldFour.setOnFocusChangeListener(new OnFieldFocusChangeListener());

        cardFieldOne.addTextChangedListener(new OnFieldTextWatcher(cardFieldOne));
        cardFieldTwo.addTextChangedListener(new OnFieldTextWatcher(cardFieldTwo));
        cardFieldThree.addTextChangedListener(new OnFieldTextWatcher(cardFieldThree));
        cardFieldFour.addTextChangedListener(new OnFieldTextWatcher(cardFieldFour));

        // Only the fourth field reports completion, and only on IME_ACTION_NEXT. Returning true
        // consumes that action; any other action is left to the default handling.
        cardFieldFour.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    onFinishedInputListener.onFinish();

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Chains next-focus-down from field one to field four, so keyboard navigation moves through
     * them in order.
     */
    public void setupFocus() {

        cardFieldOne.setNextFocusDownId(R.id.cardFieldTwo);
        cardFieldTwo.setNextFocusDownId(R.id.cardFieldThree);
        cardFieldThree.setNextFocusDownId(R.id.cardFieldFour);

    }

    /**
     * With false, this wires the focus chain, focuses the first field and shows the fields. With
     * true, it only shows the hint.
     */
    public void initLayout(boolean requiresInput) {

        if (!requiresInput) {

            setupFocus();
            cardFieldOne.requestFocus();
        }

        toggleViews(requiresInput);

    }

    /**
     * true shows the hint and hides the field row with INVISIBLE, so the row keeps its space in
     * the layout. false does the reverse.
     */
    public void toggleViews(boolean toggle) {

        if (toggle) {
            cardHintView.setVisibility(View.VISIBLE);
            cardNumberView.setVisibility(View.INVISIBLE);
        } else {
            cardHintView.setVisibility(View.INVISIBLE);
            cardNumberView.setVisibility(View.VISIBLE);
        }
    }

    public String getCardNumber() {

        // start from an empty builder so repeated calls don't concatenate old numbers
        stringBuilder.setLength(0);

        // The result's length is the sum of the four field lengths. For example, "4111" followed
        // by three "1111" gives sixteen digits, and empty fields add nothing.
        stringBuilder.append(cardFieldOne.getText().toString())
                .append(cardFieldTwo.getText().toString())
                .append(cardFieldThree.getText().toString())
                .append(cardFieldFour.getText().toString());

        return stringBuilder.toString();
    }

    public void setCardNumber(String cardNumber) {

        // Indexes 0 to 3 are read below, so the split must return at least four parts.
        String[] cardNumberArray = StringUtil.splitCardNumber(cardNumber);

        cardFieldOne.setText(cardNumberArray[0]);
        cardFieldTwo.setText(cardNumberArray[1]);
        cardFieldThree.setText(cardNumberArray[2]);
        cardFieldFour.setText(cardNumberArray[3]);

    }

    /**
     * True only when every field is empty. A single character in any field makes it false.
     */
    public boolean areAllFieldsEmpty() {

        return TextUtils.isEmpty(cardFieldOne.getText()) &&
                TextUtils.isEmpty(cardFieldTwo.getText()) &&
                TextUtils.isEmpty(cardFieldThree.getText()) &&
                TextUtils.isEmpty(cardFieldFour.getText());

    }

    /**
     * Any tap on the container switches to input mode, even when the fields already show, so focus
     * jumps back to the first field.
     */
    @Override
    public void onClick(View v) {
        initLayout(false);

    }

    public Validator getValidator() {

        return validator;
    }

    public boolean isValidated() {
        return isValidated;
    }

    @Override
    public void onValidationSucceeded() {

        // Reached only after a caller runs the validator.
        isValidated = true;
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Each collated message is set as the error on its field. Errors tied to views that are
        // not EditText are collected but not shown.
        isValidated = false;

        for (ValidationError e : errors) {
            View failedView = e.getView();

            String failedMsg = e.getCollatedErrorMessage(getContext());
            if (failedView instanceof EditText) {
                ((EditText) failedView).setError(failedMsg);
            }
        }
    }


    /**
     * Each field gets its own instance. view tells the watcher which field changed, so focus can
     * move to the right neighbour.
     */
    private class OnFieldTextWatcher implements TextWatcher {

        private View view;

        public OnFieldTextWatcher(View view) {

            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Exactly four characters moves focus forward, and the fourth field has no next field.
            // Exactly zero moves focus back, and the first field has no previous one. Lengths 1 to
            // 3 leave focus where it is. Example: typing the fourth digit into field two focuses
            // field three.
            if (s.length() == 4) {
                if (view == cardFieldOne) {
                    cardFieldTwo.requestFocus();
                } else if (view == cardFieldTwo) {
                    cardFieldThree.requestFocus();

                } else if (view == cardFieldThree) {
                    cardFieldFour.requestFocus();
                }


            } else if (s.length() == 0) {

                if (view == cardFieldFour) {
                    cardFieldThree.requestFocus();
                } else if (view == cardFieldThree) {
                    cardFieldTwo.requestFocus();

                } else if (view == cardFieldTwo) {
                    cardFieldOne.requestFocus();
                }


            }

        }
    }

    /**
     * A separate instance is attached to each of the four fields, and all of them run the same
     * logic.
     */
    private class OnFieldFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // if this field lost focus and all fields are empty, show the hint view
            if (!hasFocus && areAllFieldsEmpty()) {
                toggleViews(true);
            } else {
                // If the field gains focus, or loses it while any field holds text, the fields
                // stay shown instead of the hint.
                toggleViews(false);
            }
        }
    }

}
