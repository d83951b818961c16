/*
 * Finds each view of a shopping-cart row by its resource id inside the row's root view and stores
 * it in the matching field of a NotStickyShoppingCartAdapter.ViewHolder. unbind sets those same
 * fields back to null. The constructor does every lookup at once, so the holder is fully populated
 * as soon as this object exists. unbind works only once per instance: it clears target first, so a
 * second call finds it null and throws IllegalStateException. The quoted field descriptions are
 * used in the lookup error messages when a view cannot be found or has the wrong type.
 */
package com.alrevia.mk.modules.shoppingcart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.alrevia.mk.R;

public class NotStickyShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; unbind sets it to null, and that null is how a later
   * unbind detects that the bindings were already cleared.
   */
  private NotStickyShoppingCartAdapter.ViewHolder target;

  /**
   * Every lookup runs here, so constructing this object either fills all listed fields or fails on
   * the first id that is missing or of the wrong type.
   */
  public NotStickyShoppingCartAdapter$ViewHolder_ViewBinding(NotStickyShoppingCartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the view to the given class; a
    // missing view or a type mismatch raises an exception that names the quoted field, so the row
    // layout must contain every id listed below.
    target.itemCompanyTitle = Utils.findRequiredViewAsType(source, R.id.item_company, "field 'itemCompanyTitle'", TextView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", RoundedImageView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.item_original_price_text, "field 'originalPrice'", TextView.class);
    target.discountedPrice = Utils.findRequiredViewAsType(source, R.id.item_discounted_price_text, "field 'discountedPrice'", TextView.class);
    target.removeItem = Utils.findRequiredViewAsType(source, R.id.remove_item, "field 'removeItem'", ImageView.class);
    target.decreaseQuantity = Utils.findRequiredViewAsType(source, R.id.decrease_quantity, "field 'decreaseQuantity'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.increaseQuantity = Utils.findRequiredViewAsType(source, R.id.increase_quantity, "field 'increaseQuantity'", TextView.class);
    target.itemCheckbox = Utils.findRequiredViewAsType(source, R.id.itemCheck, "field 'itemCheckbox'", CheckBox.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeLayout.class);
    target.removeItemSwipe = Utils.findRequiredViewAsType(source, R.id.trash, "field 'removeItemSwipe'", LinearLayout.class);
    target.itemCheckboxHidden = Utils.findRequiredViewAsType(source, R.id.check_box_hidden, "field 'itemCheckboxHidden'", CheckBox.class);
    target.quantityLabel = Utils.findRequiredViewAsType(source, R.id.quantity_label, "field 'quantityLabel'", TextView.class);
    target.shippingDetailsLayout = Utils.findRequiredViewAsType(source, R.id.shipping_details, "field 'shippingDetailsLayout'", LinearLayout.class);
    target.shippingDetailsLabel = Utils.findRequiredViewAsType(source, R.id.shipping_details_label, "field 'shippingDetailsLabel'", TextView.class);
    target.changeShippingBtn = Utils.findRequiredViewAsType(source, R.id.change_shipping_btn, "field 'changeShippingBtn'", TextView.class);
    target.showOption = Utils.findRequiredViewAsType(source, R.id.show_option, "field 'showOption'", RelativeLayout.class);
    target.optionTitle = Utils.findRequiredViewAsType(source, R.id.option_name, "field 'optionTitle'", TextView.class);
    // The divider fields are typed as plain View in the holder, so they are looked up with
    // findRequiredView, which does no cast.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.shipping_container = Utils.findRequiredViewAsType(source, R.id.shipping_container, "field 'shipping_container'", LinearLayout.class);
    target.companyShipping = Utils.findRequiredViewAsType(source, R.id.company_shipping, "field 'companyShipping'", TextView.class);
    target.dividerShipping = Utils.findRequiredView(source, R.id.dividerShipping, "field 'dividerShipping'");
    target.dividerTop = Utils.findRequiredView(source, R.id.dividerTop, "field 'dividerTop'");
    target.message_container = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'message_container'", LinearLayout.class);
    target.company_shipping_message = Utils.findRequiredViewAsType(source, R.id.company_shipping_message, "field 'company_shipping_message'", TextView.class);
    target.dividerMessage = Utils.findRequiredView(source, R.id.dividerMessage, "field 'dividerMessage'");
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before the holder's fields are touched, so a
    // repeated call throws at the null check instead of clearing the holder again.
    NotStickyShoppingCartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to this row's views; afterwards, any holder
    // code that dereferences these fields fails with a NullPointerException.
    target.itemCompanyTitle = null;
    target.itemTitle = null;
    target.itemImage = null;
    target.originalPrice = null;
    target.discountedPrice = null;
    target.removeItem = null;
    target.decreaseQuantity = null;
    target.quantity = null;
    target.increaseQuantity = null;
    target.itemCheckbox = null;
    target.swipe = null;
    target.removeItemSwipe = null;
    target.itemCheckboxHidden = null;
    target.quantityLabel = null;
    target.shippingDetailsLayout = null;
    target.shippingDetailsLabel = null;
    target.changeShippingBtn = null;
    target.showOption = null;
    target.optionTitle = null;
    target.divider = null;
    target.shipping_container = null;
    target.companyShipping = null;
    target.dividerShipping = null;
    target.dividerTop = null;
    target.message_container = null;
    target.company_shipping_message = null;
    target.dividerMessage = null;
  }
}
