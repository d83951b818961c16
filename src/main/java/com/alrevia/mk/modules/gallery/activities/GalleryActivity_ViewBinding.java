/*
 * Connects GalleryActivity's seven @BindView fields to views found by id, and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view. The toolbar is
 * looked up as optional, so a layout without it binds with toolbar null. The pager, the four text
 * views and the holder are required, and a missing view or a view of the wrong type throws during
 * binding. unbind drops the activity reference first and then nulls each field. A second call
 * throws because the reference is already gone.
 */
package com.alrevia.mk.modules.gallery.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // An optional lookup still fails on a wrong type, but a missing id just leaves the field null.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.item_image_pager, "field 'pager'", ViewPager.class);
    target.boughtView = Utils.findRequiredViewAsType(source, R.id.gallery_bought, "field 'boughtView'", TextView.class);
    target.imageNumberView = Utils.findRequiredViewAsType(source, R.id.gallery_image_number, "field 'imageNumberView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'nameView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.gallery_description, "field 'descriptionView'", TextView.class);
    target.galleryHolder = Utils.findRequiredViewAsType(source, R.id.gallery_holder, "field 'galleryHolder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    // Guards against unbinding twice; the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;
    target.boughtView = null;
    target.imageNumberView = null;
    target.nameView = null;
    target.descriptionView = null;
    target.galleryHolder = null;
  }
}
