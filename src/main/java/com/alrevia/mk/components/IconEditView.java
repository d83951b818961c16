/*
 * Compound input row of an icon, an edit field and a character counter, with a not-empty check run
 * through a Saripaar Validator. The validator reports back to this view, which records the outcome
 * in isValidated and shows each error on its EditText. The counter is turned on by
 * toggleCountView, which adds a text watcher and a length limit; onTextChanged then keeps the
 * count text current.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class IconEditView extends LinearLayout implements TextWatcher,Validator.ValidationListener {

    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.edit) @NotEmpty(messageResId = R.string.validate_prompt) EditText edit;
    @BindView(R.id.editCountView) TextView editCountView;

    /**
     * Character limit used both for the length filter and in the counter text.
     */
    private static final int MSG_TEXT_LENGTH = 330;
    /**
     * Stays 0 until toggleCountView(true), so the counter first reads 0 against 330.
     */
    private int msgLength = 0;
    /**
     * Changes only when a validation run reports back; false until then.
     */
    private boolean isValidated = false;

    private Validator validator;

    public IconEditView(Context context) {
        super(context);
        init();
    }

    public IconEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_icon, this, true);
        ButterKnife.bind(this);
        // The validator is built over this view, so the @NotEmpty rule on edit is what it checks;
        // callers run it through getValidator() and then read isValidated().
        validator = new Validator(this);
        validator.setValidationListener(this);

        editCountView.setText(getContext().getString(R.string.count_format,String.valueOf(msgLength),String.valueOf(MSG_TEXT_LENGTH)));

    }

    public void setIcon(int resId){
        icon.setImageResource(resId);
    }

    public void setHint(String hint){
        edit.setHint(hint);
    }

    public void setTextSizeInSp(int sizeInSp){
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP,sizeInSp);
    }

    public void setText(String text){
        edit.setText(text);
    }

    public String getText(){
        return edit.getText().toString();
    }

    /**
     * Showing limits input to 330 characters and starts counting; hiding removes the watcher and
     * all input filters.
     */
    public void toggleCountView(boolean visible){
        if(visible) {
            msgLength = MSG_TEXT_LENGTH;
            editCountView.setVisibility(VISIBLE);
            edit.addTextChangedListener(this);
            setEditTextMaxLength(msgLength);
        }
        else {
            editCountView.setVisibility(GONE);
            edit.removeTextChangedListener(this);
            // Sets an empty filter array, which drops any other filter on the field as well.
            removeEditTextFilters();
        }
    }

    private void setEditTextMaxLength(int length) {
        InputFilter[] editFilters = new InputFilter[1];
        editFilters[0] = new InputFilter.LengthFilter(length);
        edit.setFilters(editFilters);
    }

    private void removeEditTextFilters() {
        edit.setFilters(new InputFilter[0]);
    }

    public Validator getValidator(){
        return validator;
    }

    public boolean isValidated() {
        return isValidated;
    }

    /**
     * Plain text input type, without the multi-line flag.
     */
    public void allowSingleLine(){
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length against msgLength, e.g. 42 typed characters fill count_format
        // with "42" and "330".
        editCountView.setText(getContext().getString(R.string.count_format,String.valueOf(s.length()),String.valueOf(msgLength)));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onValidationSucceeded() {
        isValidated = true;
    }

    /**
     * Marks the view invalid and puts each collated message on its EditText; errors on other view
     * types are not displayed.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        isValidated = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }

    }
}
