/*
 * Connects SectionConditionView's five annotated fields to views under source and makes the
 * questions and tourism-conditions text views call their link handlers on click. The three HTML
 * views are plain lookups, while the two clickable views are also kept in fields of their own so
 * unbind can detach their listeners. unbind runs once, clearing all five fields and both
 * listeners.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SectionConditionView_ViewBinding implements Unbinder {
  private SectionConditionView target;

  private View itemQuestionsView;
  private View itemTourismConditionsView;

  public SectionConditionView_ViewBinding(SectionConditionView target) {
    this(target, target);
  }

  /**
   * source is the view the fields are searched under; SectionConditionView binds with the wrapper
   * returned from its inflate call.
   */
  public SectionConditionView_ViewBinding(final SectionConditionView target, View source) {
    this.target = target;

    View view;
    // Each lookup checks id and type and throws with the field named if either fails, so binding
    // stops at the first mismatch and later fields stay unset.
    target.itemDates = Utils.findRequiredViewAsType(source, R.id.itemDates, "field 'itemDates'", HtmlTextView.class);
    target.itemConditions = Utils.findRequiredViewAsType(source, R.id.itemConditions, "field 'itemConditions'", HtmlTextView.class);
    target.maxLimit = Utils.findRequiredViewAsType(source, R.id.maxLimit, "field 'maxLimit'", HtmlTextView.class);
    view = Utils.findRequiredView(source, R.id.itemQuestions, "field 'itemQuestions' and method 'onQuestionsLinkClick'");
    target.itemQuestions = Utils.castView(view, R.id.itemQuestions, "field 'itemQuestions'", TextView.class);
    // Kept only so unbind can remove this listener later.
    itemQuestionsView = view;
    // Debounced so a double tap opens the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionsLinkClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemTourismConditions, "field 'itemTourismConditions' and method 'onTourismLinkClick'");
    target.itemTourismConditions = Utils.castView(view, R.id.itemTourismConditions, "field 'itemTourismConditions'", TextView.class);
    itemTourismConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTourismLinkClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SectionConditionView target = this.target;
    // target is cleared right after this check, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDates = null;
    target.itemConditions = null;
    target.maxLimit = null;
    target.itemQuestions = null;
    target.itemTourismConditions = null;

    itemQuestionsView.setOnClickListener(null);
    itemQuestionsView = null;
    itemTourismConditionsView.setOnClickListener(null);
    itemTourismConditionsView = null;
  }
}
