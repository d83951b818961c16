/*
 * Shows a persistent snackbar that reports the current sort order, replacing the standard message
 * with an inflated custom layout. The layout's button calls a dismiss listener supplied by the
 * caller. The snackbar is returned so the caller can dismiss it, because the button itself only
 * notifies the listener.
 */
package com.alrevia.mk.services;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.alrevia.mk.R;

public class SnackBarCustomizer {

    private CoordinatorLayout mainCoordinator;
    private Activity context;

    /**
     * Must be set before the snackbar's button is tapped, since the click handler calls this
     * listener directly.
     */
    public void setOnSnackBarDismissListener(OnSnackBarDismissListener onSnackBarDismissListener) {
        this.onSnackBarDismissListener = onSnackBarDismissListener;
    }

    private OnSnackBarDismissListener onSnackBarDismissListener;

    public SnackBarCustomizer(Activity context, CoordinatorLayout mainCoordinatior) {
        this.context = context;
        this.mainCoordinator = mainCoordinatior;
    }

    public Snackbar showSortSnackBar(String sortType) {
        // Built with LENGTH_LONG and then switched to LENGTH_INDEFINITE, so it stays until
        // dismissed in code.
        Snackbar snackbar = Snackbar.make(mainCoordinator, "", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(context.getResources().getColor(R.color.grouper_green));
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView t = (TextView) layout.findViewById(R.id.snackbar_text);
        // INVISIBLE hides the standard message text but keeps its place in the layout.
        t.setVisibility(View.INVISIBLE);

        View snackView = context.getLayoutInflater().inflate(R.layout.view_snack_bar, null);
        RelativeLayout relative = (RelativeLayout) snackView.findViewById(R.id.root);
        TextView textViewTop = (TextView) snackView.findViewById(R.id.snackText);
        // Fills the sorted_by_text format string with sortType.
        textViewTop.setText(context.getString(R.string.sorted_by_text, sortType));

        ImageButton button = (ImageButton) snackView.findViewById(R.id.snackButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSnackBarDismissListener.onDismiss();
            }
        });
        // Makes the custom content take the full available width.
        relative.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        layout.setForegroundGravity(Gravity.CENTER);
        // Index 0 places the custom view before the snackbar's own content.
        layout.addView(snackView, 0);

        snackbar.show();
        return snackbar;
    }

    public interface OnSnackBarDismissListener {
        public void onDismiss();
    }

}
