/*
 * Walks from account settings into emergency contacts and checks each change against the stub
 * account's stored contact count. A save without a first name shows the field error and stores
 * nothing. Adding the name stores one more contact. Editing row 1 replaces its last name on
 * screen. Deleting that contact after confirming the dialog brings the count back to where it
 * started.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlevia.infiniti.connect.AndroidKeyStoreStandIn;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Emergency contacts listed, added (an incomplete form refused), edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsActivityTest {

    /**
     * Runs before each test, so the stub server is up and the key store hook is in place before
     * any screen opens.
     */
    @Before
    public void setUp() {
        StubServer.ensureStarted();
        AndroidKeyStoreStandIn.install();
    }

    @Test
    public void listAddEditDeleteContacts() throws Exception {
        Activity settings = AccountSettingsActivityTest.openAccountSettings();
        AccountSettingsActivityTest.tap(settings, settings.getString(R.string.label_emergency_contacts));
        Activity contacts = PhoneSession.next(settings);
        assertTrue(contacts instanceof EmergencyContactsActivity);
        assertTrue(AppHost.await(() -> AppHost.screen(contacts).contains("Driver")));
        // A baseline count, so the later checks are relative to whatever contacts the stub account
        // already holds.
        int stored = StubServer.state().accountByEmail(StubServer.EMAIL).contacts.size();

        // add: the form is refused while the first name is missing
        AccountSettingsActivityTest.tap(contacts, contacts.getString(R.string.label_add_emergency_contact));
        type(contacts, R.id.et_last_name, "Jones");
        type(contacts, R.id.et_mobile_number, "6155550102");
        ((Spinner) contacts.findViewById(R.id.sp_relation)).setSelection(3);
        contacts.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        // Saving with the first name empty must show its error and must send nothing, so the
        // stored count stays at the baseline.
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.tv_first_name_error).getVisibility());
        assertEquals(stored, StubServer.state().accountByEmail(StubServer.EMAIL).contacts.size());
        type(contacts, R.id.et_first_name, "Robin");
        contacts.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        assertTrue(AppHost.await(() -> AppHost.screen(contacts).contains("Jones")));
        // Exactly one contact is added: the second save succeeds once the missing field is filled.
        assertEquals(stored + 1, StubServer.state().accountByEmail(StubServer.EMAIL).contacts.size());

        // edit the new contact's last name
        editContact(contacts, 1);
        // The edit form opens filled from the chosen contact, which shows that row 1 is the
        // contact just added.
        assertEquals("Robin", ((EditText) contacts.findViewById(R.id.et_first_name)).getText().toString());
        type(contacts, R.id.et_last_name, "Smith");
        contacts.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        assertTrue(AppHost.await(() -> AppHost.screen(contacts).contains("Smith")));
        assertFalse(AppHost.screen(contacts).contains("Jones"));

        // delete it again
        editContact(contacts, 1);
        contacts.findViewById(R.id.tv_delete).performClick();
        // The delete asks for confirmation first; the latest dialog is that prompt, and its
        // positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(AppHost.await(() -> !AppHost.screen(contacts).contains("Smith")));
        assertEquals(stored, StubServer.state().accountByEmail(StubServer.EMAIL).contacts.size());
    }

    /**
     * The row is an index among the list's laid-out children, not an adapter position; the test
     * relies on the added contact being the second laid-out row.
     */
    private static void editContact(Activity contacts, int row) {
        androidx.recyclerview.widget.RecyclerView list = contacts.findViewById(R.id.rv_emergency_contacts);
        list.getChildAt(row).findViewById(R.id.iv_edit_ec).performClick();
        // Idling the main looper lets the click's posted work run, so the edit form is showing
        // when the caller reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
