/*
 * Shows the newsletter choices of the stored user and lets them subscribe. Without a network
 * connection onCreate shows a toast and finishes. Otherwise it binds views, derives the user id
 * from stored preferences, wires an adapter over a shared list and loads that list in the
 * background. After loading, the screen shows the list if any entry is checked, or a subscribe
 * prompt if none is. The prompt button and the menu action both call adapter.activateAll. The
 * adapter reports back through onUpdateFinished, which can only switch the screen to the list.
 */
package com.alrevia.mk.modules.emailreports;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.EmailReportsListViewAdapter;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.app.App;
import com.alrevia.mk.models.EmailReportsModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.services.ConnectivityService;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.HttpUtil;
import com.alrevia.mk.util.PreferenceUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class EmailReportsActivity extends BaseActivity implements EmailReportsListViewAdapter.OnUpdateFinishedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.email_reports_list_view)
    ListView emailListView;

    @BindView(R.id.subscribe_text)
    TextView subscribeText;

    @BindView(R.id.subscribe_button)
    Button subscribeButton;

    /**
     * The same list instance is handed to the adapter. getEmailReports changes it in place, so
     * assigning a new list here would leave the adapter showing stale data.
     */
    private List<EmailReportsModel> reportModels;
    private EmailReportsListViewAdapter adapter;
    /**
     * Set once in implementInterface. It is used both as the request parameter and by the adapter.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reports);
        // Must run before setupToolbar and implementInterface, because the bound view fields are
        // null until then.
        ButterKnife.bind(this);
        setupToolbar();
        // When there is no connection, implementInterface never runs, so adapter and userId stay
        // null.
        boolean haveConnection = ConnectivityService.haveNetworkConnection(this);
        if(haveConnection) {
            implementInterface();
            ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        } else {
            BaseNotificationUtil.makeSingleShowToast(getString(R.string.email_connection_error));
            finish();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.email_reports_title);
        }
    }

    private void implementInterface() {
        Crypt crypt = new Crypt();
        reportModels = new ArrayList<>();
        // Crypt turns the two stored preference values (token and user id) into the plain id used
        // for the request.
        userId = crypt.decrypt(PreferenceUtil.get().getGrouperToken().get(),
                PreferenceUtil.get().getGrouperUserId().get());
        adapter = new EmailReportsListViewAdapter(this, reportModels, userId);
        adapter.setOnUpdateFinishedListener(this);
        emailListView.setAdapter(adapter);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.activateAll();
            }
        });
        // Runs last, because onComplete relies on adapter and reportModels already existing.
        getEmailReports();
    }

    /**
     * Loads the newsletters with the user's choices (EMAIL_REPORTS). A user who gets none sees the
     * subscribe prompt instead of the list.
     */
    private void getEmailReports() {
        final List<NameValuePair> params = new ArrayList<>();
        // The server receives the user id under the form key "data[id]".
        params.add(new BasicNameValuePair("data[id]", userId));
        BackgroundWorker.run(this, getString(R.string.please_wait), new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return HttpUtil.getHttpsString(RestConstants.EMAIL_REPORTS, params);
            }

            @Override
            public void onComplete(Object result) {
                // The worker's result is expected to be a JSON object string whose "data" member
                // is an array of report entries.
                JsonObject json = JsonParser.parseString((String) result).getAsJsonObject();
                List<EmailReportsModel> models = new Gson().fromJson(json.get("data"),
                        new TypeToken<List<EmailReportsModel>>() {}.getType());
                // Clearing before addAll makes a reload replace the entries rather than append
                // duplicates.
                reportModels.clear();
                reportModels.addAll(models);
                adapter.notifyDataSetChanged();
                // OR fold over every entry: [false, true, false] gives true and shows the list,
                // while an empty or all-false result shows the subscribe prompt.
                boolean hasEmailReports = false;
                for (EmailReportsModel model : reportModels) {
                    hasEmailReports |= model.getChecked();
                }
                toggleLayouts(hasEmailReports);
            }

            @Override
            public void onError(Exception e) {
                // A failed request shows the same toast as the offline case and closes the screen.
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.email_connection_error));
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        // Paired with reportActivityStop in onStop, so analytics sees each visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.email_reports, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_subscribe_all:
                // Guards the offline case, where implementInterface never ran and adapter is null.
                if(adapter != null)
                adapter.activateAll();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * true shows the list and hides the prompt; false does the opposite. No other state is
     * touched.
     */
    private void toggleLayouts(boolean getInfoFromServer) {
        if(!getInfoFromServer) {
            emailListView.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
            subscribeText.setVisibility(View.VISIBLE);
        } else {
            emailListView.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
            subscribeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateFinished(boolean hasEmailReports) {
        // A false report is ignored, so this callback never hides a list that is already shown.
        if(hasEmailReports) {
            toggleLayouts(true);
        }
    }
}
