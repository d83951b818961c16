/*
 * Shows a confirmation-style dialog whose message, title, button labels, icon and button layout
 * are set through setters before display. onCreateDialog asks the overridden getDialog for a fresh
 * AlertDialog built from those fields, then strips the window title and sets the animation style.
 * Button clicks call the optional OK or No listener and then dismiss. Text and layout fields are
 * read only when the dialog is built, while listeners are looked up at click time, so they may be
 * set later.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alrevia.mk.R;

public class InfoDialogFragment extends DialogFragment {
    public static final String TAG = InfoDialogFragment.class.getSimpleName();

    private Unbinder unbinder;
    /**
     * Read inside the click handlers on every click, so a null listener just skips the callback
     * and the dialog still closes.
     */
    private OnOkListener onOkListener;
    private OnNoListener onNoListener;

    private String info;
    private String positiveText;
    private String negativeText;
    private boolean showIcon = false;
    private String titleText;
    private boolean switchVertical = false;


    public InfoDialogFragment() {

    }

    public void setOnOkListener(OnOkListener onOkListener){
        this.onOkListener = onOkListener;
    }

    public void setOnNoListener(OnNoListener onNoListener){
        this.onNoListener = onNoListener;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a new dialog through the override below; the no-title feature is requested here,
        // before the dialog is first shown.
        android.app.Dialog dialog = getDialog();
        // 标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置动画
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.windowAnimations = R.style.dialog_animation;

        return dialog;
    }

    /**
     * Callers configure the returned instance with the setters below before it is shown; none of
     * the values go into fragment arguments.
     */
    public static InfoDialogFragment newInstance() {

        InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
        infoDialogFragment.setShowsDialog(true);
        return infoDialogFragment;
    }

    public void setInfo(String info){
        this.info = info;
    }


    public void setPositiveButtonText(String positiveText){
        this.positiveText = positiveText;
    }

    public void setNegativeButtonText(String negativeText){
        this.negativeText = negativeText;
    }

    public void setShowIcon(boolean showIcon){
        this.showIcon = showIcon;
    }

    public void setTitleText(String titleText){
        this.titleText = titleText;
    }

    public void switchVertical(boolean switchVertical){
        this.switchVertical = switchVertical;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the view the base class returns; onDestroyView releases this binding.
        unbinder = ButterKnife.bind(this, view);

        // Allows back press to cancel the dialog, in which case neither listener is called.
        setCancelable(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view, releasing ButterKnife's references to
        // it.
        unbinder.unbind();
    }


    @Override
    public android.app.Dialog getDialog() {
        // Each call inflates dialog_info and builds a new AlertDialog from the current field
        // values, so setters called after this point affect only later calls.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View errorDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);

        final LinearLayout buttonsLayout = (LinearLayout) errorDialog.findViewById(R.id.layButtons);
        final LinearLayout buttonsTwoLayout = (LinearLayout) errorDialog.findViewById(R.id.layButtonsTwo);
        final TextView infoView = (TextView) errorDialog.findViewById(R.id.info);
        TextView titleView = (TextView) errorDialog.findViewById(R.id.title);
        ImageView iconView = (ImageView) errorDialog.findViewById(R.id.icon);
        Button positiveButton = (Button) errorDialog.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) errorDialog.findViewById(R.id.negativeButton);

        Button positiveButtonTwo = (Button) errorDialog.findViewById(R.id.positiveButtonTwo);
        Button negativeButtonTwo = (Button) errorDialog.findViewById(R.id.negativeButtonTwo);

        infoView.setText(info);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        titleView.setText(titleText);

        // Only ever shows the icon; when false, the icon keeps whatever visibility the layout
        // gives it.
        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
        }

        // Vertical mode swaps in the second button row and hides the message text, so info is not
        // displayed in this mode; otherwise the first row is wired the same way.
        if (switchVertical){
            infoView.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
            buttonsTwoLayout.setVisibility(View.VISIBLE);

            positiveButtonTwo.setText(positiveText);
            negativeButtonTwo.setText(negativeText);

            positiveButtonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOkListener != null) {
                        onOkListener.onOkClick();
                    }
                    // Dismisses after the callback, so the listener runs while the dialog is still
                    // attached.
                    dismiss();
                }
            });

            negativeButtonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNoListener != null) {
                        onNoListener.onNoClick();
                    }
                    dismiss();
                }
            });

        } else {
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOkListener != null) {
                        onOkListener.onOkClick();
                    }
                    dismiss();
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNoListener != null) {
                        onNoListener.onNoClick();
                    }
                    dismiss();
                }
            });
        }

        builder.setView(errorDialog);

        return builder.create();
    }

    public interface OnOkListener {
        void onOkClick();
    }

    public interface OnNoListener {
        void onNoClick();
    }
}
