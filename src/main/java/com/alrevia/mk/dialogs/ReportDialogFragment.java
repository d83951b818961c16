/*
 * Collects text typed by the user in a non-cancelable dialog and hands it to a submit listener.
 * onCreateDialog gets a new AlertDialog from the overridden getDialog, removes the window title
 * and sets the animation style. The button labels come from the setters, which must run before the
 * dialog is built. Submit passes the text and closes the dialog; cancel only closes it.
 */
package com.alrevia.mk.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrevia.mk.R;

public class ReportDialogFragment extends DialogFragment {
    public static final String TAG = ReportDialogFragment.class.getSimpleName();

    private Unbinder unbinder;

    /**
     * Must be set before submit is pressed, since the submit handler calls it without a null
     * check.
     */
    private OnErrorSubmitListener onErrorSubmitListener;

    private String positiveText;
    private String negativeText;


    public ReportDialogFragment() {

    }

    public void setOnErrorSubmitListener(OnErrorSubmitListener onErrorSubmitListener){
        this.onErrorSubmitListener = onErrorSubmitListener;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.Dialog dialog = getDialog();
        // 标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置动画
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialog_animation;

        return dialog;
    }

    public static ReportDialogFragment newInstance() {

        ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
        reportDialogFragment.setShowsDialog(true);
        return reportDialogFragment;
    }

    public void setPositiveButtonText(String positiveText){
        this.positiveText = positiveText;
    }

    public void setNegativeButtonText(String negativeText){
        this.negativeText = negativeText;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        // Turns off cancel by back press or outside touch, so the dialog closes only through its
        // two buttons.
        setCancelable(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public android.app.Dialog getDialog() {
        // Each call inflates the layout and builds a new dialog, reading positiveText and
        // negativeText at that moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View errorDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_report_layout, null);

        TextView titleView = (TextView) errorDialog.findViewById(R.id.title);
        final EditText errorEditText = (EditText) errorDialog.findViewById(R.id.errorEditText);
        Button positiveButton = (Button) errorDialog.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) errorDialog.findViewById(R.id.negativeButton);

        // The title is fixed from a string resource; only the button labels are configurable.
        titleView.setText(getString(R.string.item_report_error_title));
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and may be an empty string if nothing was typed.
                onErrorSubmitListener.onErrorSubmit(errorEditText.getText().toString());
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(errorDialog);

        return builder.create();
    }

    public interface OnErrorSubmitListener {
        public void onErrorSubmit(String info);
    }
}
