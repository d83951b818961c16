/*
 * Covers three drawer entries for a user who is not logged in. Each test starts the app through
 * AppHost, taps the entry through Account.drawer, and builds the screen from the intent that tap
 * started. The contact test also counts the e-mails the backend has recorded, so it can find the
 * one the app sends.
 */
package com.alrevia.mk.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.contact.ContactActivity;
import com.alrevia.mk.modules.help.HelpActivity;
import com.alrevia.mk.modules.main.activities.MainActivity;
import com.alrevia.mk.modules.settings.SettingsActivity;
import com.alrevia.mk.modules.web.WebViewActivity;
import com.alrevia.mk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import dealsbackend.DealsBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactHelpSettingsTest {

    @Test
    public void contactFromTheDrawerSendsTheMessage() throws Exception {
        MainActivity main = AppHost.startApp().get();
        Intent open = Account.drawer(main, R.id.nav_menu_contact);
        assertEquals(ContactActivity.class.getName(), open.getComponent().getClassName());
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, open).setup().get();

        ((EditText) contact.findViewById(R.id.contact_message)).setText("Where is my order?");
        // 18 is the length of the message typed just above. The counter format takes it as a
        // string argument.
        assertEquals(contact.getString(R.string.contact_count, "18"), ((TextView) contact.findViewById(R.id.charCountView)).getText().toString());
        ((EditText) contact.findViewById(R.id.contact_name)).setText("Vesna Ilievska");
        ((EditText) contact.findViewById(R.id.contact_email)).setText("vesna@example");
        // The count is taken before sending, so the new mail is the one at index sent.
        int sent = DealsBackend.state().emails.size();
        // The first address is rejected in the app with the e-mail error toast. The test then
        // corrects it and fills in the number field.
        shadowOf(contact).clickMenuItem(R.id.action_send);
        assertEquals(contact.getString(R.string.contact_email_error), ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.contact_email)).setText("vesna@example.com");
        ((EditText) contact.findViewById(R.id.contact_number)).setText("vesna_i");
        shadowOf(contact).clickMenuItem(R.id.action_send);
        // Sending is asynchronous, so the looper runs until the screen finishes, which happens
        // once the send has completed.
        assertTrue(AppHost.settle(contact::isFinishing));
        assertEquals(contact.getString(R.string.contact_success), ShadowToast.getTextOfLatestToast());
        // Exactly one mail was recorded for the two taps, because the rejected attempt sent
        // nothing.
        assertEquals(sent + 1, DealsBackend.state().emails.size());
        Map<String, String> mail = DealsBackend.state().emails.get(sent);
        assertEquals("vesna@example.com", mail.get("from"));
        // The content starts with the name followed by the number field in parentheses, and the
        // typed message comes later.
        assertTrue(mail.get("content"), mail.get("content").startsWith("Vesna Ilievska(vesna_i)"));
        assertTrue(mail.get("content"), mail.get("content").contains("Where is my order?"));
    }

    @Test
    public void helpOpensThePageOfTheTappedTopic() throws Exception {
        MainActivity main = AppHost.startApp().get();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, Account.drawer(main, R.id.nav_menu_help)).setup().get();
        ListView topics = help.findViewById(R.id.helpListView);
        // There are nine topics; index 7 is zero-based, so it is the eighth row.
        assertEquals(9, topics.getAdapter().getCount());
        assertEquals("How to buy", topics.getAdapter().getItem(7));
        // The view is null here; the position and the id are both 7.
        topics.performItemClick(null, 7, 7);
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://deals.example/page/kako-da-kupam", page.getStringExtra("url"));
    }

    @Test
    public void settingsTurnNotificationsOnAndOff() throws Exception {
        MainActivity main = AppHost.startApp().get();
        // This is set before the settings screen is built, so the switch reads true when it is
        // created.
        PreferenceUtil.get().getIsGCMEnabledFlag().set(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, Account.drawer(main, R.id.nav_menu_settings)).setup().get();
        SwitchCompat notifications = settings.findViewById(R.id.notificationsSwitch);
        assertTrue(notifications.isChecked());
        // Each click flips the switch and writes the flag at once; get sees the value written
        // through apply without waiting for the disk.
        notifications.performClick();
        assertFalse(PreferenceUtil.get().getIsGCMEnabledFlag().get());
        notifications.performClick();
        assertTrue(PreferenceUtil.get().getIsGCMEnabledFlag().get());
    }
}
