/*
 * Shows a list of strings in a dialog and reports which row was tapped. newInstance keeps the
 * caller's list and stores a copy in the fragment arguments, and getDialog falls back to that copy
 * when the field is empty after the fragment is recreated. onCreateDialog builds the dialog
 * through getDialog, which also shows it, and marks it cancelable.
 */
package com.alrevia.mk.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevia.mk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic list view dialog
 * <p>
 * Use the {@link ListDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p>
 */
public class ListDialogFragment extends DialogFragment {
    public static final String TAG = ListDialogFragment.class.getSimpleName();

    private List<String> itemsList;
    /**
     * Held only in this field, not in the arguments; a null or empty value hides the title view.
     */
    private String title;

    private OnListItemClickInterface onListItemClickInterface;

    public ListDialogFragment() {

    }

    public void setOnListItemClickInterface(OnListItemClickInterface onListItemClickInterface) {
        this.onListItemClickInterface = onListItemClickInterface;
    }

    public static ListDialogFragment newInstance(List<String> itemsList) {
        ListDialogFragment listDialogFragment = new ListDialogFragment();
        // A null list becomes an empty one, so the adapter always gets a list and the dialog shows
        // no rows; passing null yields an empty "itemsList" argument.
        if (itemsList == null) {
            listDialogFragment.itemsList = new ArrayList<>();
        } else {
            listDialogFragment.itemsList = itemsList;
        }
        Bundle args = new Bundle();
        args.putStringArrayList("itemsList", new ArrayList<>(listDialogFragment.itemsList));
        listDialogFragment.setArguments(args);
        return listDialogFragment;
    }

    public void setTitle(String titleString) {
        this.title = titleString;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.Dialog dialog = getDialog();

        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public android.app.Dialog getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View errorDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_list, null);

        TextView titleView = (TextView) errorDialog.findViewById(R.id.dialogListTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        ListView itemsListView = (ListView) errorDialog.findViewById(R.id.dialogItemsList);
        // itemsList is null when the fragment was created through the no-arg constructor rather
        // than newInstance, as on recreation; the argument copy is then used.
        if (itemsList == null && getArguments() != null) {
            itemsList = getArguments().getStringArrayList("itemsList");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_item_styled, itemsList);
        itemsListView.setAdapter(adapter);
        itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the 0-based row index, so tapping the third entry passes 2; the dialog
                // is not dismissed here.
                if (onListItemClickInterface != null) {
                    onListItemClickInterface.onItemClick(position);
                }
            }
        });

        builder.setView(errorDialog);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    /**
     * Public interface that should be implemented to receive communication from
     * this dialog
     */
    public interface OnListItemClickInterface {
        void onItemClick(int position);
    }
}
