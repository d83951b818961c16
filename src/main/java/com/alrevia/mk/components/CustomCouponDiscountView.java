/*
 * Lets the user apply and remove a promotion code for a shopping cart. The host calls
 * setPostCoudponModel with the cart to fix the order ids. Tapping the row opens an entry dialog,
 * and its activate button sends the typed code through applyCouponCode. A successful answer
 * without server messages shows the code in the row, closes the dialog, reports discount, total
 * and code to the hosting context, and arms the arrow icon to call removeCouponCode, which resets
 * the row and disarms the icon. The dialog, its entry and message fields, and the last parsed
 * response are shared by these methods.
 */
package com.alrevia.mk.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.listeners.OnPromotionCodeSetListener;
import com.alrevia.mk.models.coupons.CouponCodeModel;
import com.alrevia.mk.models.coupons.PostCouponCodeModel;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UtilValidation;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CustomCouponDiscountView extends LinearLayout {


    @BindView(R.id.couponName)
    public TextView couponName;
    @BindView(R.id.arrowIcon)
    public ImageView arrowIcon;
    @BindView(R.id.dividerSuccess)
    public View dividerSuccess;
    @BindView(R.id.couponSuccessLayout)
    public LinearLayout couponSuccessLayout;
    @BindView(R.id.couponDiscountsLayout)
    public LinearLayout couponDiscountsLayout;
    @BindView(R.id.couponSuccessTextView)
    public TextView couponSuccessTextView;

    /**
     * Holds the last parsed apply or remove response; the description dialog reads its promotion
     * description, so it must be set before that dialog opens.
     */
    CouponCodeModel couponCodeModel;
    /**
     * Reassigned by each dialog method; a successful apply dismisses whichever dialog was created
     * last.
     */
    AlertDialog dialog;
    EditText couponEntry;
    TextView couponMessage;
    OnPromotionCodeSetListener onPromotionCodeSetListener;
    private Context context;
    private RestApi api;
    /**
     * Null until setPostCoudponModel runs; apply and remove both write the entry text into this
     * one instance before sending it.
     */
    private PostCouponCodeModel postCouponCodeModel;
    private OnNormalClickListener onNormalClickListener;

    public CustomCouponDiscountView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomCouponDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomCouponDiscountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_view_coupon_discounts, this, true);
        ButterKnife.bind(this);
        api = new RestApi(context);
        // The hosting context must implement OnPromotionCodeSetListener, or construction throws a
        // ClassCastException.
        onPromotionCodeSetListener = (OnPromotionCodeSetListener) context;
        // The row starts with no remove handler on the arrow icon.
        setRemoveListener(false);
    }

    @OnClick(R.id.couponDiscountsLayout)
    public void StartDialog() {
        startAlertDialog();
    }

    /**
     * Each call inflates a fresh entry layout and points couponEntry and couponMessage at its
     * views, so later messages go to the newest dialog.
     */
    public void startAlertDialog() {


        final View view = LayoutInflater.from(context).inflate(R.layout.view_coupon_code_entry, null);
        couponEntry = (EditText) view.findViewById(R.id.couponCodeEditTxt);
        couponMessage = (TextView) view.findViewById(R.id.couponCodeMessage);
        couponEntry.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_rounded));
        couponEntry.setHint(context.getString(R.string.enter_coupen_code));
        // Clears any message left from an earlier attempt; later messages show in red.
        couponMessage.setText("", TextView.BufferType.EDITABLE);
        couponMessage.setTextColor(context.getResources().getColor(R.color.red));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getString(R.string.coupon_for_discount)).setView(view)
                .setPositiveButton(context.getString(R.string.activate), new DialogInterface.OnClickListener() {
                    // Left empty because this button's listener is replaced once the dialog is
                    // shown.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).setNegativeButton(context.getString(R.string.check_internet_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        dialog = alertDialog.create();
        // Dialog buttons exist only after show, so the color and listener changes must follow this
        // call.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.grouper_green));
        // Replaces the default handler so the dialog stays open until the code is accepted
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setPostCoudponModel must have run first, since applyCouponCode writes the typed
                // code into this model.
                applyCouponCode(postCouponCodeModel);
            }
        });


    }

    @OnClick(R.id.couponDescription)
    public void descriptionDialog() {
        startDescriptionDialog();
    }

    /**
     * Reuses the entry layout with the text field hidden, showing a title from the last response's
     * promotion description and a cancel button.
     */
    public void startDescriptionDialog() {


        final View view = LayoutInflater.from(context).inflate(R.layout.view_coupon_code_entry, null);
        couponEntry = (EditText) view.findViewById(R.id.couponCodeEditTxt);
        couponEntry.setVisibility(View.GONE);
        couponMessage = (TextView) view.findViewById(R.id.couponCodeMessage);
        couponMessage.setText("", TextView.BufferType.EDITABLE);
        couponMessage.setTextColor(context.getResources().getColor(R.color.black));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(couponCodeModel.data.promotion_code.description).setView(view)
                .setNegativeButton(context.getString(R.string.check_internet_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        dialog = alertDialog.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.gray));
    }


    /**
     * Uses the cart's orderIds list as given when present; otherwise it collects each cart item's
     * id in order, so an empty cart yields an empty list.
     */
    public void setPostCoudponModel(ShoppingCartModel shoppingCartModel) {
        postCouponCodeModel = new PostCouponCodeModel();
        postCouponCodeModel.order_ids = new ArrayList<>();
        if (shoppingCartModel.data.orderIds != null) {
            postCouponCodeModel.order_ids = shoppingCartModel.data.orderIds;

        } else {
            for (int i = 0; i < shoppingCartModel.data.cartItems.size(); i++) {
                Order orderModel = shoppingCartModel.data.cartItems.get(i);
                postCouponCodeModel.order_ids.add(orderModel.id);
            }

        }
    }

    /**
     * Copies the current entry text into the model, runs the request through BackgroundWorker and
     * handles the result in onComplete; a response whose code fails the success check is ignored
     * without any message.
     */
    public void applyCouponCode(final PostCouponCodeModel model) {
        model.code = couponEntry.getText().toString();
        BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.applyPromotionCode(model).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response response = (Response) result;
                if (response != null && UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        // The body is read as text, parsed as JSON and mapped by Gson into
                        // CouponCodeModel; a read or parse error is only printed, and the view
                        // stays unchanged.
                        JSONObject jsonObjectData = new JSONObject(((ResponseBody) response.body()).string());
                        couponCodeModel = new Gson().fromJson(jsonObjectData.toString(), CouponCodeModel.class);
                        // Any server message means the code was not applied: the first message
                        // shows in the dialog, which stays open for another try.
                        if (couponCodeModel.data.messages != null && couponCodeModel.data.messages.size() > 0) {
                            couponMessage.setText(couponCodeModel.data.messages.get(0));
                        } else {
                            dividerSuccess.setVisibility(View.VISIBLE);
                            couponSuccessLayout.setVisibility(View.VISIBLE);
                            couponName.setText(couponCodeModel.data.promotion_code.code);
                            couponSuccessTextView.setText(couponCodeModel.data.promotion_code.name);
                            arrowIcon.setImageResource(R.drawable.cancel_icon);
                            // Disabling the row stops taps from reopening the entry dialog while a
                            // code is active; removal enables it again.
                            couponDiscountsLayout.setEnabled(false);
                            dialog.dismiss();
                            setRemoveListener(true);
                            // The host receives the new discount and total together with the
                            // accepted code.
                            onPromotionCodeSetListener.onPromotionCodeSet(couponCodeModel.data.totals.discount, couponCodeModel.data.totals.total, couponCodeModel.data.promotion_code.code);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // A failed request shows its message in the current dialog's message field.
                couponMessage.setText(e.getLocalizedMessage());
            }
        });

    }


    /**
     * Mirrors applyCouponCode against the remove endpoint, sending the model with the current
     * entry text; the row is reset only when the answer carries no messages, and any other outcome
     * leaves it as it was.
     */
    public void removeCouponCode(final PostCouponCodeModel model) {
        model.code = couponEntry.getText().toString();
        BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.removePromotionCode(model).execute();
            }

            @Override
            public void onComplete(Object result) {
                Response response = (Response) result;
                if (response != null && UtilValidation.isRequestSuccssesfull(response.code())) {
                    try {
                        JSONObject jsonObjectData = new JSONObject(((ResponseBody) response.body()).string());
                        couponCodeModel = new Gson().fromJson(jsonObjectData.toString(), CouponCodeModel.class);

                        if (couponCodeModel.data.messages == null || couponCodeModel.data.messages.size() <= 0) {
                            dividerSuccess.setVisibility(View.GONE);
                            couponSuccessLayout.setVisibility(View.GONE);
                            couponName.setText(context.getString(R.string.enter_coupon));
                            couponDiscountsLayout.setEnabled(true);
                            arrowIcon.setImageResource(R.drawable.right_green);
                            // Reports the totals from the remove response, with null in place of
                            // the code.
                            onPromotionCodeSetListener.onPromotionCodeSet(couponCodeModel.data.totals.discount, couponCodeModel.data.totals.total, null);
                            setRemoveListener(false);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Only true installs a handler. false clears a handler installed earlier.
     */
    public void setRemoveListener(boolean remove) {
        // A true value makes a tap on the arrow icon remove the active code through
        // removeCouponCode, using the shared order model.
        if (remove) {
            arrowIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeCouponCode(postCouponCodeModel);
                }
            });


        } else {
            arrowIcon.setOnClickListener(null);
            // Setting a click listener, even a null one, marks a view clickable, so clickability
            // is switched off explicitly afterwards.
            arrowIcon.setClickable(false);
        }
    }

    public interface OnNormalClickListener {
        void onClick(View v);
    }
}
