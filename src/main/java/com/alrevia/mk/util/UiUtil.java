/*
 * Static helpers the screens call for error toasts, pixel sizes, fonts, icon tints, toolbar
 * fading, a support dialog and avatar loading; they share no state beyond the two font asset
 * paths. showError reads a failed Retrofit response's error body with Gson and hands the tree to
 * the recursive findMessage. The font helpers load typefaces from assets with Calligraphy's
 * TypefaceUtils. changeTabsFont walks each tab's views with the recursive setTypefaceOnTextViews.
 */
package com.alrevia.mk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.R;
import com.alrevia.mk.components.BannerButtonView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.TypefaceUtils;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import retrofit2.Response;
import timber.log.Timber;

public class UiUtil {

    /**
     * Paths inside the app's assets; if a font fails to load, the font helpers leave the views as
     * they are.
     */
    private static final String FONT_LIGHT = "RobotoTTF/Roboto-Light.ttf";
    private static final String FONT_TIME = "Yanone Kaffeesatz/YanoneKaffeesatz-Regular.ttf";

    /**
     * Shows the backend's first message for a failed response as a toast, read from the error
     * body's "data"."messages", "data" (a list), "messages" or "message"; the generic technical
     * error text when the body has none.
     */
    public static void showError(Context context, Response<?> response) {
        String message = null;
        try {
            if (response.errorBody() != null) {
                // An error body can be read only once, so its text is parsed straight away.
                message = findMessage(JsonParser.parseString(response.errorBody().string()));
            }
        } catch (Exception e) {
            Timber.e(e, "Unreadable error body");
        }
        // Logged even when no message was found, in which case it shows "null".
        Timber.e("Request failed with " + response.code() + ": " + message);
        if (TextUtils.isEmpty(message)) {
            BaseNotificationUtil.makeSingleShowToast(R.string.try_again_technical);
        } else {
            BaseNotificationUtil.makeSingleShowToast(message);
        }
    }

    /**
     * Returns the first non-empty text it reaches. For example, {"data":{"messages":["Code
     * expired"]}} goes to data, then messages, then the array's first item, and gives "Code
     * expired".
     */
    private static String findMessage(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            // Numbers and booleans come back as their text, e.g. 422 gives "422".
            return element.getAsString();
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            // Only the first element is looked at; an empty array gives null, so the caller tries
            // its next key.
            return array.size() > 0 ? findMessage(array.get(0)) : null;
        }
        JsonObject object = element.getAsJsonObject();
        // Keys are tried in this order and the first non-empty result wins.
        String[] keys = {"data", "messages", "message"};
        for (String key : keys) {
            if (object.has(key)) {
                String message = findMessage(object.get(key));
                // An empty result moves on to the next key, so {"data":[],"message":"Expired"}
                // gives "Expired".
                if (!TextUtils.isEmpty(message)) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Rounded to whole pixels, e.g. 8dp at density 2.0 gives 16.
     */
    public static int convertDpToPixel(float dp, Context context) {
        // Math.round rounds halves up, so 3dp at density 1.5 (4.5) gives 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Grid columns for the deal lists, from R.integer.number_columns (more on wide screens).
     */
    public static int resolveNumberOfColumns(Context context) {
        return context.getResources().getInteger(R.integer.number_columns);
    }

    /**
     * Sets the list's top padding in dp. Without clipping to the padding, the rows scroll up
     * through the padded strip.
     */
    public static void setListTopPadding(RecyclerView recyclerView, int dp, boolean clipToPadding) {
        // Only the top padding changes; left, right and bottom are kept.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), convertDpToPixel(dp, recyclerView.getContext()),
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(clipToPadding);
    }

    /**
     * Applies the app font to the tab titles; call it after the tabs are added.
     */
    public static void changeTabsFont(Context context, TabLayout tabLayout) {
        Typeface typeface = TypefaceUtils.load(context.getAssets(), FONT_LIGHT);
        // Nothing happens when the font can't be loaded or the tab layout has no child yet, and
        // tabs added later don't get the font.
        if (typeface == null || tabLayout.getChildCount() == 0) {
            return;
        }
        // The tab layout's first child is taken as the strip holding one view per tab, and every
        // TextView inside each tab gets the typeface.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            setTypefaceOnTextViews(tabStrip.getChildAt(i), typeface);
        }
    }

    public static void changeButtonFont(Context context, BannerButtonView button) {
        setFont(context, button.getTextView(), FONT_LIGHT);
    }

    public static void changeTimeFont(Context context, TextView textView) {
        setFont(context, textView, FONT_TIME);
    }

    /**
     * The drawer's menu icons keep their own colours instead of the default grey tint.
     */
    public static void customizeNavMenuItems(Activity activity, NavigationView navigationView) {
        // A null tint list turns off the drawer's icon tinting.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Tints the menu's icons black, like the toolbar's navigation icon.
     */
    public static void resolveViewIcons(Activity activity, Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                // mutate gives this icon its own state, so the black tint doesn't reach other
                // users of the same drawable resource. wrap lets DrawableCompat tint it on every
                // API level.
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(icon, Color.BLACK);
                item.setIcon(icon);
            }
        }
    }

    /**
     * transparency runs from 0 (toolbar see-through, title hidden) to 1 (white toolbar, title
     * shown).
     */
    public static void updateToolbarTransparency(float transparency, Toolbar toolbar, TextView toolbarTitle) {
        // Out-of-range values are clamped. For example, 0.5 gives a white background with alpha
        // round(127.5) = 128 and a half-faded title.
        float value = Math.min(Math.max(transparency, 0f), 1f);
        int white = toolbar.getResources().getColor(R.color.white);
        toolbar.setBackgroundColor(ColorUtils.setAlphaComponent(white, Math.round(value * 255)));
        toolbarTitle.setAlpha(value);
    }

    /**
     * Offers a call to the support phone or an e-mail to the support address.
     */
    public static void showCustomerSupportDialog(final Context context) {
        final String phone = context.getString(R.string.location_phones);
        final String mail = context.getString(R.string.bottom_contact_mail);
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.contact_title))
                .setItems(new String[]{phone, mail}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the items array, so 0 is the phone entry and 1 the
                        // mail entry.
                        if (which == 0) {
                            AppUtil.makeCall(context, phone);
                        } else {
                            // ACTION_SENDTO with a mailto: Uri limits the chooser to apps that
                            // handle mail.
                            Intent send = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
                            context.startActivity(Intent.createChooser(send, context.getString(R.string.send_message)));
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.close), null)
                .show();
    }

    /**
     * Loads the avatar cropped to a circle; without a url the placeholder is shown.
     */
    public static void setProfileImageView(String imageUrl, ImageView imageView) {
        // For a null or empty url, the placeholder is set directly and no Picasso request is made.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.placeholder);
            return;
        }
        // The placeholder shows while the image loads, and the loaded image is cropped to a circle
        // before display.
        Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .transform(new CropCircleTransformation())
                .into(imageView);
    }

    private static void setFont(Context context, TextView textView, String fontPath) {
        Typeface typeface = TypefaceUtils.load(context.getAssets(), fontPath);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Recurses through nested groups so a TextView at any depth of the tab gets the typeface;
     * other views are skipped.
     */
    private static void setTypefaceOnTextViews(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypefaceOnTextViews(group.getChildAt(i), typeface);
            }
        }
    }
}
