/*
 * Lists email report subscriptions, each row showing a name and an on/off switch for a ListView.
 * Flipping a switch, or calling activateAll, writes the state into the shared reportModels entries
 * and then sends the complete set of checked ids for userId to the server on a BackgroundWorker
 * task. The optional OnUpdateFinishedListener hears true when that task completes and false when
 * it fails. Each save sends the whole current selection, not only the row that changed, so the
 * request always reflects every model's checked flag at that moment.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.models.EmailReportsModel;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class EmailReportsListViewAdapter extends BaseAdapter {


    private List<EmailReportsModel> reportModels = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private String userId;
    private OnUpdateFinishedListener onUpdateFinishedListener;

    public EmailReportsListViewAdapter(Context context, List<EmailReportsModel> reportModels, String userId) {
        this.context = context;
        this.inflater =  LayoutInflater.from(context);
        this.userId = userId;
        // A null list keeps the empty default, so getCount returns 0.
        if (reportModels != null){
            this.reportModels = reportModels;
        }

    }

    public void setOnUpdateFinishedListener(OnUpdateFinishedListener onUpdateFinishedListener) {
        this.onUpdateFinishedListener = onUpdateFinishedListener;
    }

    public interface OnUpdateFinishedListener {
       void onUpdateFinished(boolean isSuccess);
    }

    @Override
    public int getCount() {
        return reportModels.size();
    }

    @Override
    public EmailReportsModel getItem(int position) {
        return reportModels.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The model's id serves as the row id.
        return reportModels.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call, and convertView is not reused.
        View v = inflater.inflate(R.layout.email_list_view_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.text.setText(reportModels.get(position).getName());

        // The listener is detached before setChecked so that restoring the stored state cannot
        // trigger onCheckedChanged and a save.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(reportModels.get(position).getChecked());
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // position is final, so each row's listener updates its own model before the save
               // reads all flags.
               reportModels.get(position).setChecked(isChecked);
               updateEmailReports();
            }
        });
        return v;

    }

    /**
     * Collects the ids of checked models in list order. The result is empty when none are checked.
     */
    private List<Integer> extractSubIds() {
        List<Integer> subIds = new ArrayList<>();
        for (EmailReportsModel model: reportModels) {
            if (model.getChecked()) subIds.add(model.getId());
        }

        return subIds;
    }

    /**
     * All flags are set before a single save, so this sends one request rather than one per row.
     * notifyDataSetChanged then redraws the switches.
     */
    public void activateAll(){
        for (EmailReportsModel model: reportModels) {
            model.setChecked(true);
        }
        notifyDataSetChanged();
        updateEmailReports();
    }

    /**
     * Saves the checked newsletters for the user (EMAIL_REPORTS_SAVE); the listener hears whether
     * the save went through.
     */
    private void updateEmailReports() {
        final List<NameValuePair> params = new ArrayList<>();
        // The user id is always sent, even when no report is checked.
        params.add(new BasicNameValuePair("data[id]", userId));
        for (Integer id : extractSubIds()) {
            // Each checked id repeats the same array-style key. For example, ids 4 and 9 give two
            // data[newsletter_ids][] pairs.
            params.add(new BasicNameValuePair("data[newsletter_ids][]", String.valueOf(id)));
        }
        BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return HttpUtil.getHttpsString(RestConstants.EMAIL_REPORTS_SAVE, params);
            }

            @Override
            public void onComplete(Object result) {
                // The response body is ignored, and any completion is reported as success.
                if (onUpdateFinishedListener != null) {
                    onUpdateFinishedListener.onUpdateFinished(true);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the user sees a toast and the listener gets false. The models keep
                // the flags set before the request.
                BaseNotificationUtil.makeSingleShowToast(context.getString(R.string.try_again));
                if (onUpdateFinishedListener != null) {
                    onUpdateFinishedListener.onUpdateFinished(false);
                }
            }
        });
    }


    /**
     * Its fields are filled by ButterKnife in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.text) TextView text;
        @BindView(R.id.switchView) SwitchCompat switchView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
