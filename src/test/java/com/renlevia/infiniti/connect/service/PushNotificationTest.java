/*
 * Checks how the app handles an incoming push from Firebase Cloud Messaging. deliver finds the
 * service the manifest registers for the messaging event, hands it the message, drains the main
 * looper and returns every notification the notification manager holds so far. Tests then check
 * the shown text and the tap intent, open that intent as an activity, or use collect to listen on
 * the shared REST bus for the status the service posts. The notification list keeps growing across
 * one test, so later deliveries are compared with earlier sizes, and each bus listener is
 * unregistered in a finally block so it cannot outlive its test.
 */
package com.renlevia.infiniti.connect.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.EmptyToMapsActivity;
import com.renlevia.infiniti.connect.activities.RemoteActivity;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notification received: shown; tapping opens the home screen or the maps hand-off; ignored messages. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static final String VIN = "RLV1GAS0000000001";
    private Application app;

    @Before
    public void signIn() throws Exception {
        PhoneSession.signIn();
        // deliver uses app for the package name, the package manager and the notification service.
        app = RuntimeEnvironment.getApplication();
    }

    /** Firebase's part on a device: the service the manifest registers for MESSAGING_EVENT is handed the message. */
    private List<Notification> deliver(RemoteMessage message) throws Exception {
        // setPackage limits resolution to this app, so a messaging service from another installed
        // package cannot be picked.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // resolveService returns null when the manifest registers no service for the action, and
        // the next line then fails with a NullPointerException.
        ResolveInfo registered = app.getPackageManager().resolveService(event, 0);
        // asSubclass throws ClassCastException if the registered class is not a
        // FirebaseMessagingService, so a wrongly registered service fails here and not later.
        Class<? extends FirebaseMessagingService> type =
                Class.forName(registered.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        // onMessageReceived is called directly on the created service instead of through
        // Firebase's own dispatch.
        Robolectric.buildService(type, event).create().get().onMessageReceived(message);
        // Runs the work the service posted to the main thread, such as notifications or bus posts,
        // before the notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds every notification posted during the test, not just this delivery's, so a
        // size that does not grow means nothing new was shown.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A push with a notification body, as the messaging server sends it. */
    /** Registers on the REST bus a listener that adds each remote status posted there to the list. */
    private static Object collect(List<RemoteServiceStatusResponse> posted) {
        // Otto finds the handler through the @Subscribe annotation and the
        // RemoteServiceStatusResponse parameter type; the anonymous object only carries that
        // handler.
        Object listener = new Object() {
            @Subscribe
            public void on(RemoteServiceStatusResponse response) {
                posted.add(response);
            }
        };
        BusProvider.getRestBusInstance().register(listener);
        // The caller must unregister this same object, as each test does in its finally block.
        return listener;
    }

    /**
     * Every push built here carries the sender id and the two notification keys, and tests add
     * data fields on top. dataOnlyPushesAreHandled builds its messages without these keys.
     */
    private static RemoteMessage.Builder push(String body) {
        return new RemoteMessage.Builder("push@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.notification.body", body);
    }

    @Test
    public void remoteCommandResultIsShownAndOpensHome() throws Exception {
        String body = "Your vehicle's doors have been locked.";
        List<Notification> shown = deliver(push(body).addData("SERVICETYPE", "REMOTE_DOOR_LOCK")
                .addData("STATUS", "SUCCESS").addData("SRID", "1").addData("VIN", VIN).build());
        assertEquals(1, shown.size());
        assertEquals(body, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable()); // else refused from Android 12 on

        // Opening the saved intent plays the user's tap on the notification.
        Activity opened = AppHost.open(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertTrue(opened instanceof RemoteActivity);
        // The opened screen receives the notification body under the "message" extra.
        assertEquals(body, opened.getIntent().getStringExtra("message"));
        assertTrue(AppHost.screen(opened).contains(opened.getString(R.string.label_home)));
    }

    @Test
    public void addressHandOffOpensMaps() throws Exception {
        List<Notification> shown = deliver(push("Continue to your destination on foot.")
                .addData("SERVICETYPE", "LAST_MILE_NAVIGATION").addData("finalDestinationAddress", "12 Main Street").build());
        assertEquals(1, shown.size());

        // For a navigation hand-off the tap goes to the relay activity and not straight to another
        // app.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(EmptyToMapsActivity.class.getName(), tap.getComponent().getClassName());
        Activity relay = AppHost.open(tap);
        // getNextStartedActivity returns the intent the relay started and removes it from the
        // application's queue.
        Intent maps = shadowOf(app).getNextStartedActivity();
        // The relay's intent is aimed at the maps app's package.
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The address from finalDestinationAddress ends up in the daddr parameter of the started
        // URI.
        assertTrue(maps.getData().toString().contains("daddr=12 Main Street"));
        // The relay finishes itself once it has handed off.
        assertTrue(relay.isFinishing());
    }

    /** What the remote screens get on the REST bus from an engine push; a push without a service type is ignored. */
    @Test
    public void engineResultsReachTheBusAndUntypedPushesAreIgnored() throws Exception {
        List<RemoteServiceStatusResponse> posted = new ArrayList<>();
        Object listener = collect(posted);
        try {
            deliver(push("Your vehicle's engine has been turned off.").addData("SERVICETYPE", "REMOTE_START")
                    .addData("STATUS", "SUCCESS").addData("VIN", VIN).build());
            // shown counts the notifications from both engine pushes.
            int shown = deliver(push("Remote start: " + app.getString(R.string.engine_network_problem_substring))
                    .addData("SERVICETYPE", "REMOTE_START").addData("STATUS", "FAIL").addData("VIN", VIN).build()).size();
            // Both engine pushes post to the bus. The success push arrives as STOP with status
            // "success". The failure push, whose body contains the
            // engine_network_problem_substring text, arrives with the message NETWORK_PROBLEM.
            assertEquals(2, posted.size());
            assertEquals("STOP", posted.get(0).getServiceType());
            assertEquals("success", posted.get(0).getStatus());
            assertEquals("NETWORK_PROBLEM", posted.get(1).getMessage());

            // A push without SERVICETYPE adds no notification, so the total stays equal to shown.
            // It also posts nothing, so posted stays at 2.
            assertEquals(shown, deliver(push("Welcome!").addData("CATEGORY", "MARKETING").build()).size());
            assertEquals(2, posted.size());
        } finally {
            // Unregistering in finally keeps this listener off the shared bus even when an
            // assertion fails, so later tests do not add to a stale list.
            BusProvider.getRestBusInstance().unregister(listener);
        }
    }

    /** A failed engine start from a push reaches the bus as a stop result, not as a start command. */
    @Test
    public void failedEngineStartIsNotReportedAsStart() throws Exception {
        List<RemoteServiceStatusResponse> posted = new ArrayList<>();
        Object listener = collect(posted);
        try {
            deliver(push("Remote start could not be completed.").addData("SERVICETYPE", "REMOTE_START")
                    .addData("STATUS", "FAIL").addData("VIN", VIN).build());
            assertEquals(1, posted.size());
            assertEquals("STOP", posted.get(0).getServiceType());
            // The posted status carries no command, only the STOP service type.
            assertEquals(null, posted.get(0).getCommand());
        } finally {
            BusProvider.getRestBusInstance().unregister(listener);
        }
    }

    /** A data-only push (no notification part) still reaches the bus and shows its data body. */
    @Test
    public void dataOnlyPushesAreHandled() throws Exception {
        List<RemoteServiceStatusResponse> posted = new ArrayList<>();
        Object listener = collect(posted);
        try {
            String body = "Your vehicle's engine has been started.";
            // This message has no notification keys. Its text travels in the plain "body" data
            // field and still becomes the notification text.
            List<Notification> shown = deliver(new RemoteMessage.Builder("push@fcm.googleapis.com").addData("body", body)
                    .addData("SERVICETYPE", "REMOTE_START").addData("STATUS", "SUCCESS").addData("VIN", VIN).build());
            assertEquals(1, posted.size());
            assertEquals("REMOTE_START", posted.get(0).getServiceType());
            assertEquals(1, shown.size());
            assertEquals(body, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // a data-only hand-off without a body is taken without a crash and shows nothing more
            assertEquals(1, deliver(new RemoteMessage.Builder("push@fcm.googleapis.com").addData("SERVICETYPE", "LAST_MILE_NAVIGATION")
                    .addData("finalDestinationAddress", "12 Main Street").build()).size());
        } finally {
            BusProvider.getRestBusInstance().unregister(listener);
        }
    }
}
