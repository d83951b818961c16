/*
 * Shows the drawer header for a signed-in user. Setters fill in the profile image, name, email and
 * a points line, and the email can be hidden or the header tinted. Each setter writes straight
 * into one bound view, so construction, which inflates and binds, must come before any setter
 * call.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.util.UiUtil;

public class DrawerUserHeaderView extends LinearLayout {

    @BindView(R.id.profile_image_view)
    ImageView profileImageView;

    @BindView(R.id.profile_name_view)
    TextView profileNameView;

    @BindView(R.id.profile_bag_view)
    TextView profileBagView;

    @BindView(R.id.profile_email_view)
    TextView profileEmailView;

    @BindView(R.id.navHeaderMainLayout)
    LinearLayout navHeaderMainLayout;

    public DrawerUserHeaderView(Context context) {
        super(context);
        init();
    }

    public DrawerUserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawerUserHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_nav_header_user, this, true);
        ButterKnife.bind(this);
    }

    public void setProfileNameView(String profileNameView) {
        this.profileNameView.setText(profileNameView);
    }

    public void setProfileEmailView(String profileEmailView) {
        this.profileEmailView.setText(profileEmailView);
    }

    /**
     * Always applies the grouper_green colour to the inner layout, not to this view itself.
     */
    public void setBackgroundColor() {
        navHeaderMainLayout.setBackgroundColor(getContext().getResources().getColor(R.color.grouper_green));
    }

    /**
     * Builds the text as the bag label, the given value, a space, then the points label. A value
     * of "120" gives the bag label, "120 ", then the points label. The parameter carries the
     * points value despite its name.
     */
    public void setProfileBagView(String profileNameView) {
        this.profileBagView.setText(getContext().getString(R.string.navigation_header_bag) + profileNameView + " " + getContext().getString(R.string.points));
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden email row takes no space.
     */
    public void setProfileEmailViewVisibility(boolean visible) {
        if(visible) {
            this.profileEmailView.setVisibility(VISIBLE);
        } else {
            this.profileEmailView.setVisibility(GONE);
        }
    }

    /**
     * Loading and display are handled by UiUtil.setProfileImageView with this view's image view.
     */
    public void setProfileImageView(String imageUrl) {
        UiUtil.setProfileImageView(imageUrl, profileImageView);
    }
}
