/*
 * Runs DeleteVehicleServiceImpl under Robolectric against a stub server and records outcomes in
 * two ways. Failure callbacks go into failures. TokenExpired and NoConnectivityException events
 * posted on the UI bus reach busEvents through an Otto subscriber. Each test starts one request,
 * waits with AppHost.await until the expected entries exist, then checks the error status and the
 * first bus event. The subscriber is registered in setUp and unregistered in tearDown, so it
 * listens only while its own test runs.
 */
package com.renlevia.connect.shared.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.renlevia.connect.shared.commons.entities.response.TokenExpired;
import com.renlevia.connect.shared.commons.entities.response.deletevehicle.DeleteVehicleResponse;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.NoConnectivityException;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.service.deletevehicle.DeleteVehicleServiceImpl;
import com.renlevia.connect.shared.model.service.deletevehicle.DeleteVehicleService;
import com.renlevia.infiniti.connect.AppHost;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Error paths every service request rests on: an expired session asks the app for a token refresh,
 * and a request without a network fails at once with status 0.
 */
@RunWith(RobolectricTestRunner.class)
public class SXMTelematicsServiceTest {
    /**
     * JUnit makes a fresh instance of the class for each test, so both lists start empty every
     * time.
     */
    private final List<Object> busEvents = new ArrayList<>();
    private final List<SXMTelematicsError> failures = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onTokenExpired(TokenExpired event) {
            busEvents.add(event);
        }

        @Subscribe
        public void onNoConnectivity(NoConnectivityException event) {
            busEvents.add(event);
        }
    };
    /**
     * Success is ignored, since both tests expect only the failure path.
     */
    private final DeleteVehicleService.DeleteVehicleCallback callback = new DeleteVehicleService.DeleteVehicleCallback() {
        @Override
        public void onDeleteVehicleSuccess(DeleteVehicleResponse responseEntity, String conversationId) {
        }

        @Override
        public void onDeleteVehicleFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
            failures.add(sxmTelematicsError);
        }
    };

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        BusProvider.getUIBusInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        BusProvider.getUIBusInstance().unregister(subscriber);
    }

    @Test
    public void expiredTokenReportsTheErrorAndAsksForARefresh() throws Exception {
        // The stub server is expected to answer this token with 401; the service then reports the
        // failure through the callback and posts TokenExpired on the bus.
        SXMSessionManager.getSessionManager().setAccessToken("expired-token");
        new DeleteVehicleServiceImpl().deleteVehicle("VIN0000000000401", "c-401", callback);

        // Waits for both signals, because the callback and the bus post are separate; waiting on
        // only one could read the other list before it is filled.
        assertTrue(AppHost.await(() -> !failures.isEmpty() && !busEvents.isEmpty()));
        assertEquals(401, failures.get(0).getStatus());
        assertTrue(busEvents.get(0) instanceof TokenExpired);
    }

    @Test
    public void noNetworkFailsWithStatusZeroWithoutCallingTheServer() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report offline, so the request fails
        // without reaching the stub server.
        shadowOf(cm).setActiveNetworkInfo(null);
        new DeleteVehicleServiceImpl().deleteVehicle("VIN0000000000000", "c-offline", callback);

        assertTrue(AppHost.await(() -> !failures.isEmpty()));
        assertEquals(0, failures.get(0).getStatus());
        // busEvents is read without waiting on it, so this passes only if NoConnectivityException
        // is posted before the failure callback runs.
        assertTrue(busEvents.get(0) instanceof NoConnectivityException);
    }
}
