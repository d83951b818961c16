/*
 * Shows a help screen with a list of entries; tapping a row opens a fixed web page for that row in
 * an in-app web view. onCreate inflates the layout, binds the toolbar and list through
 * ButterKnife, sets the toolbar up as an up-enabled action bar, then attaches the adapter and
 * registers the activity itself as the row click listener. Both back and the toolbar's navigation
 * button leave the screen.
 */
package com.alrevia.mk.modules.help;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.HelpListAdapter;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.IntentUtil;

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.helpListView) ListView helpListView;
  private HelpListAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    // Must follow setContentView so the bound views exist; toolbar and helpListView stay null
    // until this call.
    ButterKnife.bind(this);

    setupToolbar();

    adapter = new HelpListAdapter(this);
    helpListView.setAdapter(adapter);
    helpListView.setOnItemClickListener(this);
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(R.string.help_title);
    }

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
  }

  @Override protected void onResume() {
    // Resets the toolbar background to full opacity (alpha 255 of 255) and redraws it each time
    // the screen returns to the foreground.
    toolbar.getBackground().setAlpha(255);
    toolbar.invalidate();
    super.onResume();
  }

  @Override public void onBackPressed() {
    try {
      // navigateUpFromSameTask throws when no parent activity is declared, so any exception falls
      // back to the default back behaviour.
      NavUtils.navigateUpFromSameTask(this);
    } catch (Exception e) {
      super.onBackPressed();
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String url = "";
    // Each row position maps to a URL by list order, so the adapter's rows must stay in the same
    // order as these cases; a position outside 0–8 leaves url as the empty string, which is still
    // passed on.
    switch (position) {

      case 0:
        url = "https://deals.example/page/cesto-postavuvani-prasanja";
        break;

      case 1:
        url = "https://deals.example/page/cesto-postavuvani-prasanja-plakanje";
        break;

      case 2:
        url = "https://deals.example/skopje/page/opsti-uslovi-za-patuvanje";
        break;

      case 3:
        url = "https://deals.example/page/opsti-odredbi";
        break;

      case 4:
        url = "https://deals.example/skopje/page/politika-za-zastita-na-licni-podatoci";
        break;

      case 5:
        url = "https://deals.example/page/uslovi-na-upotreba";
        break;

      case 6:
        url = "https://deals.example/page/uslovi-kupuvanje";
        break;

      case 7:
        url = "https://deals.example/page/kako-da-kupam";
        break;

      case 8:
        url = "https://deals.example/page/nemas-platezna-karticka";
        break;
    }

    IntentUtil.startWebViewActivity(this, url);
  }
}
