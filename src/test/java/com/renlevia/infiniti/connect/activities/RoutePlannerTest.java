package com.renlevia.infiniti.connect.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.constants.RouteType;
import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.model.entities.response.irp.Route;
import com.renlevia.connect.shared.model.entities.response.irp.RouteAddress;
import com.renlevia.connect.shared.model.entities.response.irp.RouteCoordinate;
import com.renlevia.connect.shared.model.entities.response.irp.RouteGeoAddress;
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj;
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem;
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType;
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType;
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PreviewReturnType;
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType;
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RouteObjExtensionsKt;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.IrpMapSearchFragment;
import com.renlevia.infiniti.connect.viewholders.irp.AddressOptionsViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map search, planned trips, add a trip, route preview, favourites and sent-to-car lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class RoutePlannerTest {

    private FragmentActivity home;

    @Before
    public void signInWithTheEv() throws Exception {
        home = (FragmentActivity) PhoneSession.signIn();
        for (SXMConnectedVehicle vehicle : SXMAccount.getInstance().getSxmVehicles()) {
            if (StubState.VIN_EV.equals(vehicle.getVin())) {
                SXMAccount.getInstance().setCurrentVehicle(vehicle);
            }
        }
        // The phone stands at the first place of the stand-in server's town.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(36.1622);
        here.setLongitude(-86.7744);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private StubState.Car ev() {
        return StubServer.state().cars.get(StubState.VIN_EV);
    }

    private static RoutePoint place(String name, double lat, double lon) {
        return new RoutePoint(name, null, null, new RouteGeoAddress(new RouteAddress("615 Church St", null, "Nashville",
                "TN", "US", "37219", null, 0), new RouteCoordinate("DEGREES", null, lat, lon)), null, null, null, name,
                null, null, null, null);
    }

    /** Opens the trip editor for a new trip to the given places, as the map's route action does. */
    private Activity newTrip(RoutePoint... destinations) throws Exception {
        List<RoutePoint> list = new ArrayList<>();
        for (RoutePoint destination : destinations) {
            list.add(destination);
        }
        RouteObj trip = new RouteObj(list, null, null, null, null, null, null, RouteType.ADD_TRIP);
        IrpAddEditTripActivityKt.launchIrpAddEditTripActivity(home, new Route("", trip), RouteType.ADD_TRIP);
        Activity editor = AppHost.follow(home, 3);
        // The trip starts where the phone is, once that place has been looked up.
        AppHost.await(() -> ((TextView) editor.findViewById(R.id.tv_from)).getText().length() > 0);
        return editor;
    }

    /** Taps "plan your route" and returns the route preview it opens, with the request it came from. */
    private ShadowActivity.IntentForResult planRoute(Activity editor) {
        editor.findViewById(R.id.btn_plan_your_route).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private void selectTab(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
    }

    /** Opens the Maps tab of the home screen on the given page and returns that page's list. */
    private RecyclerView mapsPage(String page) throws Exception {
        selectTab(home.findViewById(R.id.remote_tab_layout), home.getString(R.string.tab_maps));
        AppHost.await(() -> home.findViewById(R.id.tabs) != null);
        selectTab(home.findViewById(R.id.tabs), page);
        AppHost.follow(home, 1);
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getView().findViewById(R.id.ev_items_recycler_view) != null
                    && page.equals(pageTitle(f))) {
                return f.getView().findViewById(R.id.ev_items_recycler_view);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Lets the frames run that lay the list out, as the display would. */
    private static boolean laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(0) != null;
    }

    private String pageTitle(androidx.fragment.app.Fragment f) {
        String name = f.getClass().getSimpleName();
        return name.equals("IrpPlannedTripFragment") ? home.getString(R.string.irp_planned_trip)
                : name.equals("IrpFavoritesFragment") ? home.getString(R.string.label_favourites)
                : name.equals("SentToCarFragment") ? home.getString(R.string.sent_to_car) : "";
    }

    /** The preview shows the route's stops; Save returns the trip's arrival and distance to the editor. */
    @Test
    public void previewShowsRouteAndSaves() throws Exception {
        Activity editor = newTrip(place("Central Library", 36.1620, -86.7818));
        assertFalse(AppHost.screen(editor).contains("Battery level box"));
        ShadowActivity.IntentForResult request = planRoute(editor);
        assertEquals(100, request.requestCode);
        Activity preview = AppHost.open(request.intent);
        RecyclerView stops = preview.findViewById(R.id.irp_route_bottom_sheet);
        assertTrue(AppHost.await(() -> stops.getAdapter().getItemCount() > 2));
        assertTrue(AppHost.screen(preview).contains("Central Library"));
        View save = preview.findViewById(R.id.schedule_save);
        if (save == null) {
            stops.getLayoutManager().scrollToPosition(stops.getAdapter().getItemCount() - 1);
            AppHost.await(() -> preview.findViewById(R.id.schedule_save) != null);
        }
        assertFalse(AppHost.screen(preview).contains("Schedule save"));
        preview.findViewById(R.id.schedule_save).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(PreviewReturnType.SCHEDULE_SAVE,
                shadowOf(preview).getResultIntent().getParcelableExtra("returnInstruction"));
    }

    /** With the J1772 plug switched off, a trip beyond the battery's reach stops at a station with the CCS plug. */
    @Test
    public void ccsOnlyTripStopsAtCcsStation() throws Exception {
        SharedPreferenceUtils.setPlugTypeByVin(SXMConstants.KEY_PLUG_TYPE_J1 + StubState.VIN_EV, false);
        // The EV page last read a 10% charge, below the 20% kept in reserve.
        SXMAccount.getInstance().getCurrentVehicle().setEvBatteryRange("10");
        Activity preview = AppHost.open(planRoute(newTrip(place("Franklin Pizza House", 35.9251, -86.8689))).intent);
        RecyclerView stops = preview.findViewById(R.id.irp_route_bottom_sheet);
        assertTrue(AppHost.await(() -> laidOut(stops)
                && AppHost.screen(preview).contains(preview.getString(R.string.irp_route_stops, "1"))));
    }

    /** A new trip planned and saved reaches the vehicle's planned trips. */
    @Test
    public void addTripIsSaved() throws Exception {
        saveTrip("Central Library");
        assertEquals("Central Library", ev().routes.get(ev().routes.size() - 1).getAsJsonObject().getAsJsonObject("route")
                .getAsJsonArray("destinations").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** Plans and saves a trip; the editor's result goes back to the home screen once the server holds the trip. */
    private void saveTrip(String to) throws Exception {
        int trips = ev().routes.size();
        Activity editor = newTrip(place(to, 36.1620, -86.7818));
        ShadowActivity.IntentForResult request = planRoute(editor);
        Activity preview = AppHost.open(request.intent);
        AppHost.await(() -> preview.findViewById(R.id.schedule_save) != null);
        preview.findViewById(R.id.schedule_save).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(AppHost.await(() -> ev().routes.size() == trips + 1));
        // The editor closes once the first poll of the request's status, 11 s on, reports success.
        assertTrue(AppHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return editor.isFinishing();
        }));
        shadowOf(home).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Rule: a trip with no destination gets no route, so nothing is saved. */
    @Test
    public void tripWithoutDestinationIsNotSaved() throws Exception {
        int trips = ev().routes.size();
        Activity editor = newTrip();
        Activity preview = AppHost.open(planRoute(editor).intent);
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(preview.getString(R.string.irp_route_failure))));
        assertEquals(trips, ev().routes.size());
    }

    /** The planned trips page, open before the trip is saved, then lists it; its delete removes it. */
    @Test
    public void plannedTripsListAndDelete() throws Exception {
        RecyclerView trips = mapsPage(home.getString(R.string.irp_planned_trip));
        assertTrue(AppHost.await(() -> laidOut(trips)));
        saveTrip("Centennial Park");
        int saved = ev().routes.size();
        assertTrue(AppHost.await(() -> AppHost.screen(home).contains("Centennial Park")
                && trips.getAdapter().getItemCount() == saved && laidOut(trips)));
        // The trip just planned leaves in 17 minutes, so it can still be changed.
        trips.scrollToPosition(saved - 1);
        AppHost.await(() -> trips.findViewHolderForAdapterPosition(saved - 1) != null || !laidOut(trips));
        trips.findViewHolderForAdapterPosition(saved - 1).itemView.findViewById(R.id.irp_delete_layout).performClick();
        assertTrue(AppHost.await(() -> ev().routes.size() == saved - 1));
    }

    /** The sent-to-car and favourites pages list the places filed in those channels. */
    @Test
    public void favouritesAndSentToCarLists() throws Exception {
        // The first visit files the account's places under a recents and a favourites channel.
        mapsPage(home.getString(R.string.sent_to_car));
        assertTrue(AppHost.await(() -> channel("RECENTS") != null && channel("FAVORITES") != null));
        ev().destinations.add(saved("Central Library", channel("RECENTS"), 36.162, -86.7818));
        ev().destinations.add(saved("Music Row Hotel", channel("FAVORITES"), 36.1497, -86.792));
        mapsPage(home.getString(R.string.label_favourites));
        assertTrue(AppHost.await(() -> AppHost.screen(home).contains("Music Row Hotel")));
        mapsPage(home.getString(R.string.sent_to_car));
        assertTrue(AppHost.await(() -> AppHost.screen(home).contains("Central Library")));
    }

    private String[] channel(String name) {
        for (JsonElement folder : ev().folders) {
            for (JsonElement c : folder.getAsJsonObject().getAsJsonArray("channels")) {
                if (name.equalsIgnoreCase(c.getAsJsonObject().get("channelName").getAsString())) {
                    return new String[]{folder.getAsJsonObject().get("folderId").getAsString(),
                            c.getAsJsonObject().get("channelId").getAsString(), name};
                }
            }
        }
        return null;
    }

    /** A place saved earlier in a channel, as the stand-in server keeps it. */
    private static JsonElement saved(String name, String[] channel, double lat, double lon) {
        return JsonParser.parseString("{id:'D" + name.hashCode() + "',name:'" + name + "',folderId:'" + channel[0]
                + "',folderName:'MY DESTINATIONS',channelId:'" + channel[1] + "',channelName:'" + channel[2]
                + "',geoAddress:{coordinate:{latitude:" + lat + ",longitude:" + lon + "}}}");
    }

    /** On the Maps tab's first use, a place favourited from the map's search is listed under favourites. */
    @Test
    public void favouriteFromMapIsListed() throws Exception {
        selectTab(home.findViewById(R.id.remote_tab_layout), home.getString(R.string.tab_maps));
        assertTrue(AppHost.await(() -> channel("FAVORITES") != null));
        IrpMapSearchFragment map = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            map = f instanceof IrpMapSearchFragment ? (IrpMapSearchFragment) f : map;
        }
        // The map searches around its centre, which a device's map reports: here the phone's place.
        map.getPresenterSearch$connect().searchPoi("library", 36.1622, -86.7744, map.getSearchSettings$connect(), false);
        RecyclerView results = home.findViewById(R.id.irp_search_list);
        assertTrue(AppHost.await(() -> laidOut(results) && AppHost.screen(home).contains("Central Library")));
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_container).performClick();
        tapAction(results, home.getString(R.string.label_favorite));
        assertTrue(AppHost.await(() -> savedIn("FAVORITES", "Central Library")));
        RecyclerView favourites = mapsPage(home.getString(R.string.label_favourites));
        assertTrue(AppHost.await(() -> laidOut(favourites) && lists(favourites, "Central Library")));
    }

    /** A place picked from a calendar event on the route map (READ_CALENDAR asked first) is favourited itself. */
    @Test
    public void calendarPlaceOnRouteMapIsFavourited() throws Exception {
        selectTab(home.findViewById(R.id.remote_tab_layout), home.getString(R.string.tab_maps));
        assertTrue(AppHost.await(() -> channel("FAVORITES") != null));
        RouteObj trip = new RouteObj(new ArrayList<>(List.of(place("Central Library", 36.1620, -86.7818))), null, null, null,
                null, null, place("Home", 36.1622, -86.7744), RouteType.ADD_TRIP);
        IrpRoutePlannerActivityKt.launchRoutePlannerScreenViewMode(home, RoutePlannerType.VIEW_ROUTE, RouteObjExtensionsKt.toRouteTripItem(trip, 100));
        Activity planner = AppHost.follow(home, 2);
        planner.findViewById(R.id.irp_search_view).performClick();
        RecyclerView list = planner.findViewById(R.id.irp_search_list);
        assertTrue(AppHost.await(() -> laidOut(list)));
        list.findViewHolderForAdapterPosition(0).itemView.findViewWithTag("suggestion_7").performClick();
        // Without READ_CALENDAR the permission is asked for first; the calendar opens once it is granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(planner).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(planner).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.READ_CALENDAR, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        planner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult calendar = shadowOf(planner).getNextStartedActivityForResult();
        assertEquals(IrpCalendarEventActivity.class.getName(), calendar.intent.getComponent().getClassName());
        shadowOf(planner).receiveResult(calendar.intent, Activity.RESULT_OK,
                new Intent().putExtra(IrpCalendarEventActivityKt.KEY_CALENDAR_EVENT_LOCATION, "Riverfront Coffee"));
        tapAction(list, home.getString(R.string.label_favorite));
        assertTrue(AppHost.await(() -> savedIn("FAVORITES", "Riverfront Coffee")));
    }

    /** A place's options card whose item has no actions shows the place with no action row. */
    @Test
    public void optionsCardWithoutActions() {
        View card = LayoutInflater.from(home).inflate(R.layout.irp_address_options_item, null);
        new AddressOptionsViewHolder(card, (type, index) -> { }, null, null).bind(new AddressItem(IrpItemType.SEARCH_RESULT_OPTIONS,
                "Central Library", "615 Church St", null, null, null, null, null, false));
        assertEquals(View.GONE, card.findViewWithTag("action_group_0").getVisibility());
    }

    /** An options card shown again for a place with fewer actions keeps none of the earlier place's actions. */
    @Test
    public void optionsCardReusedWithFewerActions() {
        View card = LayoutInflater.from(home).inflate(R.layout.irp_address_options_item, null);
        AddressOptionsViewHolder holder = new AddressOptionsViewHolder(card, (type, index) -> { }, null, null);
        holder.bind(new AddressItem(IrpItemType.SEARCH_RESULT_OPTIONS, "Central Library", "615 Church St", null, null, null, null,
                new ArrayList<>(List.of(IrpActionType.CALL, IrpActionType.FAVORITE, IrpActionType.SEND_TO_CAR)), false));
        holder.bind(new AddressItem(IrpItemType.SEARCH_RESULT_OPTIONS, "Riverfront Coffee", "100 1st Ave N", null, null, null, null,
                new ArrayList<>(List.of(IrpActionType.SEND_TO_CAR)), false));
        assertEquals(View.VISIBLE, card.findViewWithTag("action_group_0").getVisibility());
        assertEquals(View.GONE, card.findViewWithTag("action_group_1").getVisibility());
    }

    /** Taps the action with the given label on the list's first card. */
    private static void tapAction(RecyclerView list, String label) throws Exception {
        assertTrue(AppHost.await(() -> laidOut(list) && actionIndex(list, label) >= 0));
        list.findViewHolderForAdapterPosition(0).itemView.findViewWithTag("action_" + actionIndex(list, label)).performClick();
    }

    private static int actionIndex(RecyclerView list, String label) {
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        for (int i = 0; card.findViewWithTag("action_text_" + i) != null; i++) {
            if (label.contentEquals(((TextView) card.findViewWithTag("action_text_" + i)).getText())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean lists(RecyclerView list, String place) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.address_main);
            if (name != null && place.contentEquals(name.getText())) {
                return true;
            }
        }
        return false;
    }

    private boolean savedIn(String channelName, String place) {
        for (JsonElement d : ev().destinations) {
            if (channel(channelName)[1].equals(d.getAsJsonObject().get("channelId").getAsString())
                    && place.equals(d.getAsJsonObject().get("name").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Tapping the map's search bar offers the search suggestions. */
    @Test
    public void mapSearchOffersSuggestions() throws Exception {
        selectTab(home.findViewById(R.id.remote_tab_layout), home.getString(R.string.tab_maps));
        assertTrue(AppHost.await(() -> home.findViewById(R.id.irp_search_view) != null));
        home.findViewById(R.id.irp_search_view).performClick();
        RecyclerView suggestions = home.findViewById(R.id.irp_search_list);
        assertTrue(AppHost.await(() -> suggestions.getAdapter().getItemCount() == 1));
    }
}
