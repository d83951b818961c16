/*
 * ButterKnife binder for SectionLocationView: it assigns the view fields by id and wires three
 * click targets (call, website and directions) to the target's handler methods. It keeps each
 * clicked view in its own field so that unbind can remove the listeners after the target's fields
 * have been nulled. The directions layout gets only a listener and no field. A second unbind
 * throws.
 */
package com.alrevia.mk.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrevia.mk.R;

public class SectionLocationView_ViewBinding implements Unbinder {
  private SectionLocationView target;

  /**
   * Kept apart from the target's fields because unbind nulls those fields before it detaches the
   * listeners.
   */
  private View callButtonLayoutView;

  private View websiteButtonLayoutView;

  private View directionsButtonLayoutView;

  public SectionLocationView_ViewBinding(SectionLocationView target) {
    this(target, target);
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public SectionLocationView_ViewBinding(final SectionLocationView target, View source) {
    this.target = target;

    View view;
    target.locationTitle = Utils.findRequiredViewAsType(source, R.id.locationTitle, "field 'locationTitle'", TextView.class);
    target.locationSubTitle = Utils.findRequiredViewAsType(source, R.id.locationSubTitle, "field 'locationSubTitle'", TextView.class);
    target.callButtonText = Utils.findRequiredViewAsType(source, R.id.callButtonText, "field 'callButtonText'", TextView.class);
    target.callButtonImage = Utils.findRequiredViewAsType(source, R.id.callButtonImage, "field 'callButtonImage'", ImageView.class);
    // The raw view is looked up once, cast for the field, and reused to attach the listener. The
    // description names both uses, so a missing-id error mentions the handler too.
    view = Utils.findRequiredView(source, R.id.callButtonLayout, "field 'callButtonLayout' and method 'onCallClick'");
    target.callButtonLayout = Utils.castView(view, R.id.callButtonLayout, "field 'callButtonLayout'", LinearLayout.class);
    callButtonLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts to the
    // main thread has run, so a rapid double tap runs onCallClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCallClick(clicked);
      }
    });
    target.websiteButtonText = Utils.findRequiredViewAsType(source, R.id.websiteButtonText, "field 'websiteButtonText'", TextView.class);
    target.websiteButtonImage = Utils.findRequiredViewAsType(source, R.id.websiteButtonImage, "field 'websiteButtonImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.websiteButtonLayout, "field 'websiteButtonLayout' and method 'onWebClick'");
    target.websiteButtonLayout = Utils.castView(view, R.id.websiteButtonLayout, "field 'websiteButtonLayout'", LinearLayout.class);
    websiteButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWebClick(clicked);
      }
    });
    // The field name differs from its layout id; the lookup uses the id.
    target.companyItems = Utils.findRequiredViewAsType(source, R.id.company_location_lay, "field 'companyItems'", LinearLayout.class);
    target.fbButtonLayout = Utils.findRequiredViewAsType(source, R.id.fbButtonLayout, "field 'fbButtonLayout'", LinearLayout.class);
    target.fbButtonImage = Utils.findRequiredViewAsType(source, R.id.fbButtonImage, "field 'fbButtonImage'", ImageView.class);
    target.fbButtonText = Utils.findRequiredViewAsType(source, R.id.fbButtonText, "field 'fbButtonText'", TextView.class);
    // Bound only for its click handler, so no field is assigned and no cast is made.
    view = Utils.findRequiredView(source, R.id.directionsButtonLayout, "method 'onDirectionClick'");
    directionsButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDirectionClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SectionLocationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTitle = null;
    target.locationSubTitle = null;
    target.callButtonText = null;
    target.callButtonImage = null;
    target.callButtonLayout = null;
    target.websiteButtonText = null;
    target.websiteButtonImage = null;
    target.websiteButtonLayout = null;
    target.companyItems = null;
    target.fbButtonLayout = null;
    target.fbButtonImage = null;
    target.fbButtonText = null;

    // Listeners are detached so the views can no longer call into the target after unbind; the
    // stored references are then dropped.
    callButtonLayoutView.setOnClickListener(null);
    callButtonLayoutView = null;
    websiteButtonLayoutView.setOnClickListener(null);
    websiteButtonLayoutView = null;
    directionsButtonLayoutView.setOnClickListener(null);
    directionsButtonLayoutView = null;
  }
}
