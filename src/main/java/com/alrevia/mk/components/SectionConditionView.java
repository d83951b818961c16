/*
 * Fills an item section with conditions content: dates, conditions and a purchase limit rendered
 * as HTML, plus two text links that open fixed web pages in an in-app web view.
 * initSectionContentView inflates the layout into the given wrapper and binds the fields, and the
 * setters and toggles rely on it having run first. The link clicks need an Activity context
 * because they cast getContext().
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.components.base.BaseSectionView;
import com.alrevia.mk.util.IntentUtil;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SectionConditionView extends BaseSectionView{

    @BindView(R.id.itemDates)
    HtmlTextView itemDates;
    @BindView(R.id.itemConditions)
    HtmlTextView itemConditions;
    @BindView(R.id.maxLimit)
    HtmlTextView maxLimit;
    @BindView(R.id.itemQuestions)
    TextView itemQuestions;
    @BindView(R.id.itemTourismConditions)
    TextView itemTourismConditions;

    public SectionConditionView(Context context) {
        super(context);
    }

    public SectionConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionConditionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View initSectionContentView(ViewGroup sectionInfoWrapper) {
        // With a non-null root and no attach flag, inflate attaches the layout to
        // sectionInfoWrapper and returns the wrapper itself, so binding searches the whole
        // wrapper.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_condition_section, sectionInfoWrapper);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void setItemConditions(String itemCondition){
        // Each HTML setter parses its string with HtmlTextView, creating a new LocalImageGetter
        // per call.
        itemConditions.setHtmlFromString(itemCondition, new HtmlTextView.LocalImageGetter());
    }

    /**
     * GONE rather than INVISIBLE, so a hidden limit takes no space in the section.
     */
    public void toggleMaxLimit(boolean show){
        if(show){
            maxLimit.setVisibility(VISIBLE);
        }else{
            maxLimit.setVisibility(GONE);
        }
    }

    public void setMaxLimit(String conditions){
        maxLimit.setHtmlFromString(conditions, new HtmlTextView.LocalImageGetter());
    }

    public void setItemDates(String dates){
        itemDates.setHtmlFromString(dates, new HtmlTextView.LocalImageGetter());
    }

    /**
     * The tourism-conditions link is the only link here that can be switched off; it too is hidden
     * with GONE.
     */
    public void toggleTourismConditions(boolean show){
        if(show){
            itemTourismConditions.setVisibility(VISIBLE);
        }else {
            itemTourismConditions.setVisibility(GONE);
        }
    }

    /**
     * Opens a fixed terms page in the web view activity; the address does not depend on the item.
     */
    @OnClick(R.id.itemTourismConditions)
    public void onTourismLinkClick(View view){
        IntentUtil.startWebViewActivity((Activity)getContext(), "https://deals.example/skopje/page/opsti-uslovi-za-patuvanje");
    }

    @OnClick(R.id.itemQuestions)
    public void onQuestionsLinkClick(View view){
        IntentUtil.startWebViewActivity((Activity)getContext(), "https://deals.example/page/cesto-postavuvani-prasanja");
    }
}
