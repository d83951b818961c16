/*
 * ButterKnife binder for SectionImagePager's two fields: it looks them up by id in the source view
 * and nulls them in unbind. A second unbind throws, because the target reference is cleared on the
 * first.
 */
package com.alrevia.mk.components;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;
import com.viewpagerindicator.UnderlinePageIndicator;

public class SectionImagePager_ViewBinding implements Unbinder {
  private SectionImagePager target;

  public SectionImagePager_ViewBinding(SectionImagePager target) {
    this(target, target);
  }

  public SectionImagePager_ViewBinding(SectionImagePager target, View source) {
    this.target = target;

    target.itemImagePager = Utils.findRequiredViewAsType(source, R.id.itemImagePager, "field 'itemImagePager'", ViewPager.class);
    target.imageLines = Utils.findRequiredViewAsType(source, R.id.imageLines, "field 'imageLines'", UnderlinePageIndicator.class);
  }

  @Override
  public void unbind() {
    SectionImagePager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImagePager = null;
    target.imageLines = null;
  }
}
