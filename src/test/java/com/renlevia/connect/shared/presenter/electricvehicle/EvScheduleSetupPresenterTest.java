/*
 * Drives EvScheduleSetupPresenter through its callbacks, feeding RemoteChargeResponse objects as
 * if the server had answered, and checks what the presenter asks of its views. Both views are
 * dynamic proxies from recorder that log every call and its arguments into calls. last returns the
 * arguments of the latest call with a given name. Tests of the three-active limit clear calls
 * after loading, so they see only what the toggle causes. Each test first sets the default zone to
 * GMT and installs a fresh current vehicle, because the start times are written in UTC.
 */
package com.renlevia.connect.shared.presenter.electricvehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge;
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.RecurrenceRule;
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Schedule;
import com.renlevia.connect.shared.commons.entities.response.chargevehicle.RemoteChargeResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract;
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvScheduleSetupContract;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EmptyScheduleItem;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Charging schedules: what the schedule list shows and the limit of three active schedules. */
@RunWith(RobolectricTestRunner.class)
public class EvScheduleSetupPresenterTest {
    private final List<Object[]> calls = new ArrayList<>();
    private EvScheduleSetupPresenter presenter;

    /**
     * The handler returns 0L for long methods and false for boolean ones, because returning null
     * from a proxy for a primitive return type throws; every other method gets null.
     */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
            return method.getReturnType() == long.class ? 0L : method.getReturnType() == boolean.class ? false : null;
        });
    }

    /**
     * Scans the whole log and keeps the last match, so a method called several times yields its
     * latest arguments; null means it was never called, which the tests use to assert that
     * something did not happen.
     */
    private Object[] last(String name) {
        Object[] found = null;
        for (Object[] call : calls) if (call[0].equals(name)) found = (Object[]) call[1];
        return found;
    }

    /**
     * Builds a charge with one schedule recurring on Monday and Friday; start is a UTC time such
     * as 22:00:00Z and duration an ISO-8601 period such as PT8H0M.
     */
    private static Charge charge(String id, String state, String start, String duration) {
        Schedule schedule = new Schedule("2020-01-01", Arrays.asList(new RecurrenceRule("DAILY", Arrays.asList("MO", "FR"))),
                start, duration, null, null);
        return new Charge(id, state, null, new ArrayList<>(Arrays.asList(schedule)));
    }

    @Before
    public void setUp() {
        // With GMT as the default zone, 22:00:00Z displays as 10:00 PM; in any other zone the
        // expected start and end strings would shift.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        SXMAccount.getInstance().setCurrentVehicle(new SXMConnectedVehicle());
        presenter = new EvScheduleSetupPresenter(recorder(EvScheduleSetupContract.EvScheduleSetupView.class),
                recorder(SXMPollingContract.ConfigView.class), "RLV2ELEC000000002", Locale.US);
    }

    @Test
    public void listShowsEachChargeWithItsStartAndComputedEndTime() {
        presenter.onRemoteChargeSuccess(new RemoteChargeResponse(Arrays.asList(
                charge("7", "ON", "22:00:00Z", "PT8H0M")), null, null), "c1");

        List<?> items = (List<?>) last("inflateAdapter")[0];
        ScheduleDetailItem row = (ScheduleDetailItem) items.get(0);
        assertEquals("Schedule 7", row.getHeader());
        // 22:00 plus PT8H is 30:00, which wraps to 06:00 on the next day and is shown as 6:00 AM.
        assertEquals("10:00 PM", row.getTime());
        assertEquals("6:00 AM", row.getEndTime());   // the window runs past midnight
        assertTrue(row.getStatus());
        assertEquals(Arrays.asList("MO", "FR"), row.getDayOfTheWeek());
        assertEquals(3, items.size());                 // the row, a divider and the notification header
    }

    @Test
    public void emptyOrMissingListIsShownAsSuch() {
        presenter.onRemoteChargeSuccess(new RemoteChargeResponse(new ArrayList<>(), null, null), "c1");
        assertTrue(((List<?>) last("inflateAdapter")[0]).get(0) instanceof EmptyScheduleItem);

        // A null list, unlike an empty one, is reported as a failure rather than shown as an empty
        // row.
        presenter.onRemoteChargeSuccess(new RemoteChargeResponse(null, null, null), "c2");
        assertTrue(last("onGetSchedulesListFailed") != null);
    }

    @Test
    public void aFourthActiveScheduleIsRefusedAndTheSwitchGoesBack() {
        // Three of the four charges are ON, so the limit of three is already reached; index 3 is
        // the one that is OFF.
        presenter.onRemoteChargeSuccess(new RemoteChargeResponse(Arrays.asList(
                charge("1", "ON", "01:00:00Z", "PT1H0M"), charge("2", "ON", "02:00:00Z", "PT1H0M"),
                charge("3", "ON", "03:00:00Z", "PT1H0M"), charge("4", "OFF", "04:00:00Z", "PT1H0M")), null, null), "c1");
        calls.clear();

        // Turning on index 3 would make four active, so the presenter refuses locally: an error
        // message, the row pushed back to off, and no request sent.
        presenter.toggleScheduleStatus(true, 3);

        assertEquals("Max active schedules limit reached", last("printErrorMessage")[0]);
        assertFalse(((ScheduleDetailItem) last("updateItem")[0]).getStatus());
        assertTrue(last("showLoading") == null);         // nothing was sent
        assertFalse(presenter.addSchedule());            // and no further schedule may be added
    }

    @Test
    public void aSwitchTheServerRefusedStaysOffForTheLimit() {
        // Two ON and two OFF: turning on index 2 is allowed and is sent, which would bring the
        // count to three.
        presenter.onRemoteChargeSuccess(new RemoteChargeResponse(Arrays.asList(
                charge("1", "ON", "01:00:00Z", "PT1H0M"), charge("2", "ON", "02:00:00Z", "PT1H0M"),
                charge("3", "OFF", "03:00:00Z", "PT1H0M"), charge("4", "OFF", "04:00:00Z", "PT1H0M")), null, null), "c1");
        presenter.toggleScheduleStatus(true, 2);
        // The failure for that request reverts index 2, so the presenter's count of active
        // schedules returns to two.
        presenter.onChargeServiceFailure(new SXMTelematicsError("refused"), "c2");
        calls.clear();

        presenter.toggleScheduleStatus(true, 3);     // only two are on at the server

        assertTrue(last("printErrorMessage") == null);
        // Had the refused toggle still counted, this would be the fourth active schedule and would
        // be refused as in the previous test.
        assertTrue(last("showLoading") != null);     // the request was sent
    }
}
