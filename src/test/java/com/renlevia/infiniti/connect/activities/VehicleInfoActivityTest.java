/*
 * A Robolectric test that walks the vehicle-information screens reached from the More menu,
 * reusing AccountSettingsActivityTest's openMore and tap helpers. Setup marks the engine vehicle
 * as part of the GEN2_AVK telematics program so the data reset is offered. Teardown sets it back
 * to GEN2 and returns VIN_ENGINE to the account if the test deleted it. The test covers the health
 * reports, the data reset and the vehicle delete in that order, and the delete runs last because
 * it removes the current vehicle.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.view.View;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.AndroidKeyStoreStandIn;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Vehicle information: the health reports (list, PDF), the vehicle data reset, deleting the vehicle. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoActivityTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        AndroidKeyStoreStandIn.install();
        // the data reset is offered on vehicles of the AVK telematics program
        StubServer.state().car(StubState.VIN_ENGINE).record.addProperty("telematicsProgram", "GEN2_AVK");
    }

    @After
    public void restoreVehicle() {
        // Undoes the program change from setUp so other test classes see the vehicle's usual
        // record.
        StubServer.state().car(StubState.VIN_ENGINE).record.addProperty("telematicsProgram", "GEN2");
        StubState.Account account = StubServer.state().accountByEmail(StubServer.EMAIL);
        // The vehicle is put back only if the delete removed it; inserting it at index 0 restores
        // its place as the account's first vehicle.
        if (!account.vins.contains(StubState.VIN_ENGINE)) {
            account.vins.add(0, StubState.VIN_ENGINE);
        }
    }

    @Test
    public void healthReportDataResetAndDelete() throws Exception {
        Activity home = AccountSettingsActivityTest.openMore();
        AccountSettingsActivityTest.tap(home, home.getString(R.string.vehicle_info));
        Activity info = PhoneSession.next(home);
        assertTrue(info instanceof VehicleInfoActivity);
        // The current vehicle's VIN is what the later checks look for in the report text, the wipe
        // counter and the account's vehicle list.
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();

        // the health reports: current and previous listed; the current one shown as a PDF
        AccountSettingsActivityTest.tap(info, info.getString(R.string.vhr));
        Activity reports = PhoneSession.next(info);
        assertTrue(reports instanceof VHRListActivity);
        assertTrue(AppHost.screen(reports).contains(reports.getString(R.string.previous)));
        AccountSettingsActivityTest.tap(reports, reports.getString(R.string.current));
        Activity report = PhoneSession.next(reports);
        assertTrue(report instanceof VHRActivity);
        // The progress bar turning GONE marks the download as finished, so the PDF file can be
        // read.
        assertTrue(AppHost.await(() -> report.findViewById(R.id.pb_vhr).getVisibility() == View.GONE));
        // Decoding as ISO-8859-1 maps each byte to one character, so the PDF's plain-text content
        // can be searched without decoding errors.
        String pdf = new String(Files.readAllBytes(new File(report.getFilesDir(), "vhr_report.pdf").toPath()), "ISO-8859-1");
        assertTrue(pdf.contains("Vehicle health report " + vin));
        // the previous report is a report of its own
        AccountSettingsActivityTest.tap(reports, reports.getString(R.string.previous));
        Activity previous = PhoneSession.next(reports);
        assertTrue(AppHost.await(() -> previous.findViewById(R.id.pb_vhr).getVisibility() == View.GONE));
        String previousPdf = new String(Files.readAllBytes(new File(previous.getFilesDir(), "vhr_report.pdf").toPath()), "ISO-8859-1");
        assertTrue(previousPdf.contains("Vehicle health report " + vin));
        // The two reports must differ in content, showing that the previous report is a separate
        // download.
        assertNotEquals(pdf, previousPdf);

        // the vehicle data reset, after confirming
        int wipes = StubServer.state().car(vin).dataWipes;
        AccountSettingsActivityTest.tap(info, info.getString(R.string.data_reset_option));
        Activity reset = PhoneSession.next(info);
        assertTrue(reset instanceof VehicleSettingsResetActivity);
        reset.findViewById(R.id.data_wipe_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(reset.getString(R.string.data_reset_vehicle_success))));
        assertEquals(wipes + 1, StubServer.state().car(vin).dataWipes);

        // deleting the vehicle, after confirming, leaves it off the account
        AccountSettingsActivityTest.tap(info, info.getString(R.string.label_delete_vin));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // After the delete is confirmed the info screen finishes, and the current vehicle has
        // changed to another VIN.
        assertTrue(AppHost.await(info::isFinishing));
        assertFalse(StubServer.state().accountByEmail(StubServer.EMAIL).vins.contains(vin));
        assertFalse(vin.equals(SXMAccount.getInstance().getCurrentVehicle().getVin()));
    }
}
