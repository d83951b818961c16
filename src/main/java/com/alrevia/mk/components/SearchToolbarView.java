/*
 * Provides a search bar built on an AutoCompleteTextView, with a toolbar button, a clear button
 * and a drop-down of past searches, and reports each user action to one OnSearchToolbarListener.
 * Submits come from the keyboard search action, a suggestion tap or searchByTag, and all go
 * through prepareSubmit. prepareSubmit hides the keyboard, notifies the listener and saves
 * non-empty queries to the last-search list in preferences. A shared Handler runs two tasks 100 ms
 * later: hiding the clear button after the text empties, and opening the drop-down. A listener
 * must be set before any input, and the view needs an Activity context because the keyboard
 * helpers cast getContext().
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.services.FifoStringQueue;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.ListUtil;
import com.alrevia.mk.util.PreferenceUtil;

import java.util.List;

public class SearchToolbarView extends LinearLayout {

    @BindView(R.id.searchView)
    AutoCompleteTextView searchEditText;
    @BindView(R.id.toolbarButton)
    ImageButton toolbarButton;
    @BindView(R.id.searchClearButton)
    ImageButton searchClearButton;

    /**
     * Created in init on the constructing thread's looper and used only to delay the two runnables
     * below by 100 ms.
     */
    private Handler handler;
    private Runnable emptyQueryRunnable;
    private Runnable showDropDownRunnable;

    /**
     * Submits append to this queue, which is loaded from preferences only in refreshLastSearches;
     * a submit before that saves the list the queue holds at that moment.
     */
    private FifoStringQueue lastSearches = new FifoStringQueue();
    private OnSearchToolbarListener onSearchToolbarListener;

    public SearchToolbarView(Context context) {
        super(context);
        init();
    }

    public SearchToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface OnSearchToolbarListener{
        void onToolbarButtonClick();
        void onSearchSubmit(String query);
        void onEmptyQueryListener();
        void onClearClicked();
        void onDropDownClicked();
    }

    public void setOnSearchToolbarListener(OnSearchToolbarListener onSearchToolbarListener) {
        this.onSearchToolbarListener = onSearchToolbarListener;
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.search_toolbar_layout, this, true);
        ButterKnife.bind(this);

        searchEditText.addTextChangedListener(new OnQueryTextWatcher());
        searchEditText.setOnEditorActionListener(new OnSearchButtonListener());
        searchEditText.setOnItemClickListener(new OnSuggestionClickListener());
        searchEditText.setOnClickListener(new OnSearchClickListener());

        // The runnables are kept as fields so the same instance is posted each time.
        handler = new Handler();
        emptyQueryRunnable = new Runnable() {
            public void run() {
                searchClearButton.setVisibility(GONE);
            }
        };
        showDropDownRunnable = new Runnable() {
            public void run() {
                searchEditText.showDropDown();
            }
        };
    }

    private class OnSearchClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
        }
    }

    public void setToolbarButtonIcon(Drawable drawable){
        toolbarButton.setImageDrawable(drawable);
    }

    public void setClearButtonIcon(Drawable drawable){
        searchClearButton.setImageDrawable(drawable);
    }

    public void setHint(String hint){
        searchEditText.setHint(hint);
    }

    public void setHintColor(int color){
        searchEditText.setHintTextColor(color);
    }

    public void setTextColor(int color){
        searchEditText.setTextColor(color);
    }

    /**
     * Null or empty input is ignored, so this cannot clear the field; clearing goes through the
     * clear button.
     */
    public void setTextString(String text){
        if(text != null && !text.isEmpty()){
            searchEditText.setText(text);
        }
    }

    /**
     * Hides the soft keyboard after notifying the listener; the cast needs an Activity context.
     */
    @OnClick(R.id.toolbarButton)
    public void onToolbarButtonClick(View view){
        onSearchToolbarListener.onToolbarButtonClick();
        AppUtil.toggleSoftKeyboard(((Activity)getContext()) , false);
    }

    /**
     * Order matters: the hide task is posted first and the listener hears onClearClicked. Clearing
     * the text then fires onTextChanged, which posts the hide again and calls
     * onEmptyQueryListener. Finally the keyboard is shown so a new query can be typed.
     */
    @OnClick(R.id.searchClearButton)
    public void onClearButtonClick(View view){
        handler.postDelayed(emptyQueryRunnable, 100);
        onSearchToolbarListener.onClearClicked();
        searchEditText.getText().clear();

        AppUtil.toggleSoftKeyboard(((Activity)getContext()) , true);
    }

    /**
     * Loads the saved list into the queue so later submits extend it, and returns the saved list
     * passed through ListUtil.removeDuplicateItems for display; preferences are read once for each
     * use.
     */
    private List<String> refreshLastSearches(){
        lastSearches.setList(PreferenceUtil.get().getLastSearches());

        return ListUtil.removeDuplicateItems(PreferenceUtil.get().getLastSearches());
    }

    /**
     * Offers the last searches as suggestions; with nothing typed yet they drop down at once.
     */
    public void initAdapterAndShowLast(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, refreshLastSearches());
        searchEditText.setAdapter(adapter);
        // The drop-down opens only when the field is empty and there is at least one entry, and it
        // is shown 100 ms later through the handler.
        if (TextUtils.isEmpty(searchEditText.getText()) && adapter.getCount() > 0)
            handler.postDelayed(showDropDownRunnable, 100);
    }

    /**
     * The listener receives the query even when it is empty, but only non-empty text is added to
     * the queue and written back. Example: submitting "shoes" calls onSearchSubmit("shoes"), puts
     * "shoes" into lastSearches and saves its list; submitting "" only calls onSearchSubmit("").
     */
    private void prepareSubmit(){
        AppUtil.toggleSoftKeyboard(((Activity)getContext()) , false);
        onSearchToolbarListener.onSearchSubmit(searchEditText.getText().toString());

        if(!TextUtils.isEmpty(searchEditText.getText())){
            lastSearches.put(searchEditText.getText().toString());
            PreferenceUtil.get().setLastSearches(lastSearches.getList());
        }

        searchEditText.dismissDropDown();
    }

    /**
     * onDropDownClicked fires before the submit, so the listener learns the query came from a
     * suggestion. The submit uses whatever text the field holds when this runs.
     */
    private class OnSuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            onSearchToolbarListener.onDropDownClicked();
            prepareSubmit();
        }
    }

    private class OnSearchButtonListener implements AutoCompleteTextView.OnEditorActionListener{
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the search action is consumed; returning false for any other action leaves it
            // to the default editor handling.
            if (i == EditorInfo.IME_ACTION_SEARCH){
                prepareSubmit();

                return true;
            }
            return false;
        }
    }

    private class OnQueryTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text schedules the clear button to hide and tells the listener; any non-empty
            // text shows the button at once.
            if (TextUtils.isEmpty(charSequence)){
                handler.postDelayed(emptyQueryRunnable, 100);
                onSearchToolbarListener.onEmptyQueryListener();
            }
            else{
                searchClearButton.setVisibility(VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Setting the text fires the watcher, which shows the clear button for a non-empty tag; the
     * tag is then submitted and saved like a typed query.
     */
    public void searchByTag(String tag){
        searchEditText.setText(tag);
        prepareSubmit();
    }
}
