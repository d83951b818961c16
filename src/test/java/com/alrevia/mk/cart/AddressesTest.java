/*
 * Exercises the shipping-address screens against the DealsBackend state, with CartFlow starting
 * the app logged in, finding the activities the app starts, building them, and settling the looper
 * until screens show the expected text. The first test goes from the check-order screen through
 * AddressesActivity and ShippingAddressActivity to add, edit, make default and delete an address,
 * passing each child's result back by hand with receiveResult. The second test checks the city and
 * municipality pickers and that an incomplete form is refused. fill types into the form and picks
 * spinner entries, waiting for the municipality row only when a municipality is given.
 */
package com.alrevia.mk.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.ShippingAddress;
import com.alrevia.mk.modules.main.activities.ShippingAddressActivity;
import com.alrevia.mk.modules.shoppingcart.ShoppingCartCheckOrderActivity;
import com.alrevia.mk.modules.shoppingcart.addresses.AddressesActivity;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dealsbackend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeletedFromCheckOrder() throws Exception {
        // A cart of one line {deal 2, variant 0, quantity 1}; checkOrder also resets the addresses
        // to the single seeded default.
        final ShoppingCartCheckOrderActivity check = CartFlow.checkOrder(new int[]{2, 0, 1});
        check.findViewById(R.id.change_btn).performClick();
        // AddressesActivity is built from the exact intent so its result can later be handed to
        // the check-order screen with receiveResult.
        Intent addressesIntent = CartFlow.nextIntent(AddressesActivity.class);
        final ActivityController<AddressesActivity> addresses = Robolectric.buildActivity(AddressesActivity.class, addressesIntent).setup();
        CartFlow.settle(() -> CartFlow.text(addresses.get()).contains("Ilindenska 12"));

        addresses.get().findViewById(R.id.add_address).performClick();
        ShippingAddressActivity add = fill(CartFlow.next(ShippingAddressActivity.class), "Marija Petrovska", "Shirok Sokak 5", "070 555 111", "Bitola", "Битола");
        add.findViewById(R.id.saveButton).performClick();
        CartFlow.settle(add::isFinishing);
        // A new address is appended after the seeded one, at index 1, and is not made default.
        State.Address added = CartFlow.ana().addresses.get(1);
        assertEquals("Marija Petrovska", added.full_name);
        assertEquals(2, added.city_id);
        assertEquals(Integer.valueOf(4), added.municipality_id);
        assertFalse(added.is_default);
        // The address saved is also the one the single-deal payment screen reads back.
        ShippingAddress shipping = PreferenceUtil.get().getShippingAddress();
        assertEquals("Marija Petrovska", shipping.name);
        assertEquals("Bitola", shipping.city);

        // No result from the add screen is delivered, so pausing and resuming is what brings the
        // new address into the list.
        addresses.pause().resume();
        CartFlow.settle(() -> CartFlow.text(addresses.get()).contains("Shirok Sokak 5"));
        // The edit buttons are in list order: index 0 is the seeded address, index 1 the new one.
        CartFlow.views(addresses.get().getWindow().getDecorView(), R.id.change_btn).get(1).performClick();
        Intent editIntent = CartFlow.nextIntent(ShippingAddressActivity.class);
        ShippingAddressActivity edit = Robolectric.buildActivity(ShippingAddressActivity.class, editIntent).setup().get();
        // The address's own city shows once the cities are in.
        assertTrue(CartFlow.settle(() -> "Bitola".equals(((CustomSpinnerView) edit.findViewById(R.id.citySpinner)).getSpinnerText())));
        // Name and street are null, so fill leaves them as loaded; only the phone changes, and the
        // city is picked again.
        fill(edit, null, null, "070 555 222", "Bitola", "Битола");
        assertEquals("Shirok Sokak 5", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        edit.findViewById(R.id.saveButton).performClick();
        CartFlow.settle(edit::isFinishing);
        // added is the backend's own record, so the edit shows on it without reading the list
        // again.
        assertEquals("070 555 222", added.phone_number);
        // Robolectric does not route a result from an activity built by hand, so the edit's result
        // is delivered directly.
        shadowOf(addresses.get()).receiveResult(editIntent, Activity.RESULT_OK, null);

        // Tapping an address makes it the default and goes back to the order.
        CartFlow.settle(() -> CartFlow.text(addresses.get()).contains("070 555 222"));
        // Tapping the new address's row makes it the default and finishes the address list.
        CartFlow.views(addresses.get().getWindow().getDecorView(), R.id.item_wrapper).get(1).performClick();
        CartFlow.settle(() -> addresses.get().isFinishing());
        assertTrue(added.is_default);
        assertFalse(CartFlow.ana().addresses.get(0).is_default);
        // The check-order screen gets the result code the address list set.
        shadowOf(check).receiveResult(addressesIntent, shadowOf(addresses.get()).getResultCode(), null);
        CartFlow.settle(() -> CartFlow.text(check).contains("Shirok Sokak 5"));
        assertTrue(CartFlow.text(check).contains("Bitola, Битола"));

        check.findViewById(R.id.change_btn).performClick();
        final AddressesActivity again = CartFlow.next(AddressesActivity.class);
        CartFlow.settle(() -> CartFlow.text(again).contains("Ilindenska 12"));
        // Deletes the seeded address, the first shown; the deletion happens only after the confirm
        // dialog's positive button.
        CartFlow.views(again.getWindow().getDecorView(), R.id.delete_address_btn).get(0).performClick();
        CartFlow.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        CartFlow.settle(() -> CartFlow.ana().addresses.size() == 1);
        assertEquals("Shirok Sokak 5", CartFlow.ana().addresses.get(0).address);
    }

    @Test
    public void citiesComeWithTheirOwnMunicipalitiesAndIncompleteAddressesAreRefused() throws Exception {
        CartFlow.startLoggedIn();
        // Only the seeded address remains, so a refused save leaves exactly one.
        CartFlow.resetAddresses();
        final ShippingAddressActivity add = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        // A settle with a condition already true runs the main looper once, letting the form's
        // requests start.
        CartFlow.settle(() -> true);
        // Tetovo has no municipalities in the list, so the municipality row stays hidden.
        fill(add, "Ana Petrovska", "Ilindenska 12", "070 123 456", "Tetovo", null);
        // The municipality row stays hidden until a city that has municipalities is picked.
        assertEquals(View.GONE, add.findViewById(R.id.municipality_wrapper).getVisibility());
        CartFlow.pick(add, (CustomSpinnerView) add.findViewById(R.id.citySpinner), "Skopje");
        CartFlow.settle(() -> add.findViewById(R.id.municipality_wrapper).getVisibility() == View.VISIBLE);
        CartFlow.pick(add, (CustomSpinnerView) add.findViewById(R.id.municipalitySpinner), "Аеродром");

        ((EditText) add.findViewById(R.id.number)).setText("07");
        add.findViewById(R.id.saveButton).performClick();
        assertEquals(add.getString(R.string.all_fields_requried), ShadowToast.getTextOfLatestToast());
        assertEquals(1, CartFlow.ana().addresses.size());

        // One looper pass lets the toast and any pending work finish before the retry.
        CartFlow.settle(() -> true);
        ((EditText) add.findViewById(R.id.number)).setText("070 123 456");
        add.findViewById(R.id.saveButton).performClick();
        CartFlow.settle(add::isFinishing);
        State.Address saved = CartFlow.ana().addresses.get(1);
        // The stored ids are those of the picked city and municipality, 42566 and 3 here.
        assertEquals(42566, saved.city_id);
        assertEquals(Integer.valueOf(3), saved.municipality_id);
    }

    /** Types into the address form and picks the city (and municipality when given). */
    static ShippingAddressActivity fill(final ShippingAddressActivity form, String name, String street, String phone,
                                        String city, String municipality) throws Exception {
        // One looper pass so the form's lists start loading before it is filled.
        CartFlow.settle(() -> true);
        // Null fields keep what the form already shows, which is how an edit keeps its name and
        // street.
        if (name != null) ((EditText) form.findViewById(R.id.name)).setText(name);
        if (street != null) ((EditText) form.findViewById(R.id.address)).setText(street);
        if (phone != null) ((EditText) form.findViewById(R.id.number)).setText(phone);
        CartFlow.pick(form, (CustomSpinnerView) form.findViewById(R.id.citySpinner), city);
        if (municipality != null) {
            // The municipality spinner can be picked only after the row appears for the chosen
            // city.
            CartFlow.settle(() -> form.findViewById(R.id.municipality_wrapper).getVisibility() == View.VISIBLE);
            CartFlow.pick(form, (CustomSpinnerView) form.findViewById(R.id.municipalitySpinner), municipality);
        } else {
            // Without a municipality, one looper pass still lets the city pick take effect.
            CartFlow.settle(() -> true);
        }
        return form;
    }
}
