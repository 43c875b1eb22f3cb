/*
 * Tests EvDrivingAnalysisPresenter's formatting of distances, speeds and the summary card. That
 * output depends on the units stored on the shared SXMAccount singleton. setUp saves the current
 * units and tearDown puts them back, so switching between miles and kilometres leaves the
 * singleton as found. The view is a proxy that ignores every call, except in the header test,
 * where a second proxy records the updateHeader arguments.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.summary;

import static org.junit.Assert.assertEquals;

import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.DrivingAnalysisResponse;
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripSummary;
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisItem;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My EV driving analysis: the figures its summary card prints, in the account's units. */
@RunWith(RobolectricTestRunner.class)
public class EvDrivingAnalysisPresenterTest {
    private EvDrivingAnalysisPresenter presenter;
    private UnitType units;

    @Before
    public void setUp() {
        units = SXMAccount.getInstance().getUnitsOfMeasure();
        DrivingAnalysisContract.DrivingAnalysisView view = (DrivingAnalysisContract.DrivingAnalysisView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DrivingAnalysisContract.DrivingAnalysisView.class}, (p, m, a) -> null);
        presenter = new EvDrivingAnalysisPresenter(view, "RLV2ELEC000000002", EvSummaryType.DRIVING_ANALYSIS);
    }

    @After
    public void tearDown() {
        SXMAccount.getInstance().setUnitsOfMeasure(units);
    }

    @Test
    public void distancesAndSpeedsFollowTheAccountUnits() {
        SXMAccount.getInstance().setUnitsOfMeasure(UnitType.MILES);
        // Input is taken as kilometres: 10 km times about 0.6214 gives 6.21 mi, and 50 km/h gives
        // 31.07 mph, both rounded to two decimals.
        assertEquals("6.21 mi", presenter.getCorrectDistance("10"));
        assertEquals("31.07 mph", presenter.getCorrectAvgSpeed("50"));
        // Text that does not parse keeps the unit with -- as the value, while an empty string
        // gives a bare --, so the two inputs take different paths.
        assertEquals("-- mi", presenter.getCorrectDistance("ten"));
        assertEquals("--", presenter.getCorrectDistance(""));

        SXMAccount.getInstance().setUnitsOfMeasure(UnitType.KILOMETERS);
        // In kilometres the value is not converted, only printed with one decimal, so 10 becomes
        // 10.0.
        assertEquals("10.0 km", presenter.getCorrectDistance("10"));
        assertEquals("-- kmh", presenter.getCorrectAvgSpeed("fast"));
    }

    @Test
    public void summaryCardAveragesPerTripAndLabelsTheSelectedRange() {
        SXMAccount.getInstance().setUnitsOfMeasure(UnitType.KILOMETERS);
        // The assertions below rely on these positional values: 4 as the trip count, 30 as kWh
        // used, 100 as distance, 20 as kWh saved and PT1H30M0S as travel time.
        TripSummary day = new TripSummary("20240105", null, null, "4", "0", "30", "0", "0", "40", "1000",
                null, "", "100", "", "20", "PT1H30M0S");

        DrivingAnalysisItem item = (DrivingAnalysisItem) presenter.getItem(day);

        assertEquals("kWh", item.getAvgEnergyConsumptionType());   // the day range is total kWh
        assertEquals("7.5", item.getAvgEnergyConsumption());        // 30 kWh over 4 trips
        assertEquals("5.0", item.getAvgEnergyEconomy());            // 100 km over 20 kWh saved
        assertEquals("5.0", item.getAvgEnergySaved());              // 20 kWh saved over 4 trips
        // The ISO-8601 duration PT1H30M0S is printed as hours and minutes with the zero seconds
        // dropped; travel time is the third detail entry.
        assertEquals("1h 30m", item.getDetails().get(2).getDetail()); // travel time
    }

    @Test
    public void dayHeaderShowsTheSummaryDayWestOfGmt() {
        TimeZone zone = TimeZone.getDefault();
        // Chicago is behind GMT, so a date taken as GMT midnight would fall on the previous day
        // there; the header must still read Friday 5 January, the date given as 20240105.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        try {
            List<String> headers = new ArrayList<>();
            DrivingAnalysisContract.DrivingAnalysisView view = (DrivingAnalysisContract.DrivingAnalysisView) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{DrivingAnalysisContract.DrivingAnalysisView.class},
                    (p, m, a) -> {
                        if (m.getName().equals("updateHeader")) {
                            headers.add((String) a[0]);
                        }
                        return null;
                    });
            // A separate presenter is built here because the one from setUp holds a view that
            // records nothing.
            EvDrivingAnalysisPresenter dayView = new EvDrivingAnalysisPresenter(view, "RLV2ELEC000000002", EvSummaryType.DRIVING_ANALYSIS);
            TripSummary day = new TripSummary("20240105", null, null, "4", "0", "30", "0", "0", "40", "1000",
                    null, "", "100", "", "20", "PT1H30M0S");

            // No request is made, only the success callback; comparing with a one-element list
            // also asserts that updateHeader ran exactly once.
            dayView.onDrivingAnalysisSuccess(new DrivingAnalysisResponse(Collections.singletonList(day)));

            assertEquals(Collections.singletonList("Friday, January 05"), headers);
        } finally {
            // Restored in finally, so a failed assertion cannot leave Chicago as the default zone
            // for later tests.
            TimeZone.setDefault(zone);
        }
    }
}
