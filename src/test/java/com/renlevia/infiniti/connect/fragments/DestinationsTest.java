package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.PoiSearchAddressAdapter;
import com.renlevia.infiniti.connect.activities.CreateNewFolderActivity;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;
import com.renlevia.infiniti.connect.model.enums.ChannelType;
import com.renlevia.infiniti.connect.model.internal.service.destinations.SendPOIToVehicleImpl;
import com.renlevia.infiniti.connect.model.service.destinations.SendPOIToVehicleService;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolder;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.GetDestinationListPresenterFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.SendPOIToVehiclePresenterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Destinations tabs, place search and details, send to car and favourite, folders; refusals. */
@RunWith(RobolectricTestRunner.class)
public class DestinationsTest {

    private FragmentActivity home;
    private DestinationFragment destinations;

    @Before
    public void openDestinations() throws Exception {
        // each test starts with no saved places (other test classes save some on the same cars), and, as a freshly
        // started app, with no channels cached (the cache is static, so it outlives the other classes' apps in this JVM)
        StubServer.ensureStarted();
        for (StubState.Car car : StubServer.state().cars.values()) {
            while (car.destinations.size() > 0) car.destinations.remove(0);
        }
        ChannelResponseHolderFactory.buildChannelResponseHolder(0).release();
        home = (FragmentActivity) PhoneSession.signIn();
        TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(R.string.label_destinations).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        AppHost.await(() -> home.getSupportFragmentManager().findFragmentByTag("remote_destinations_fragment") != null);
        destinations = (DestinationFragment) home.getSupportFragmentManager().findFragmentByTag("remote_destinations_fragment");
        // First use files the account's destinations under MY DESTINATIONS with a favourites and a recents channel.
        assertTrue(AppHost.await(() -> channel("FAVORITES") != null && channel("RECENTS") != null));
    }

    private StubState.Car car() {
        return StubServer.state().cars.get(SXMAccount.getInstance().getCurrentVehicle().getVin());
    }

    private JsonObject channel(String name) {
        for (JsonElement folder : car().folders) {
            for (JsonElement channel : folder.getAsJsonObject().getAsJsonArray("channels")) {
                if (name.equalsIgnoreCase(channel.getAsJsonObject().get("channelName").getAsString())) {
                    return channel.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private long savedIn(String channelName) {
        String id = channel(channelName).get("channelId").getAsString();
        long count = 0;
        for (JsonElement d : car().destinations) {
            count += id.equals(d.getAsJsonObject().get("channelId").getAsString()) ? 1 : 0;
        }
        return count;
    }

    private LocationServiceFragment search() {
        return (LocationServiceFragment) destinations.getChildFragmentManager().findFragmentByTag("location_service_fragment");
    }

    /** Asks the search for places around the map centre (the map reports its centre as a device map would). */
    private RecyclerView searchFor(String query) throws Exception {
        search().onZoomLocationForPOISearch(new LatLng(36.1622, -86.7744), query);
        RecyclerView results = search().getView().findViewById(R.id.rv_pre_suggested_poi);
        AppHost.await(() -> results.getAdapter() instanceof PoiSearchAddressAdapter && laidOut(results));
        return results;
    }

    private POIDetailFragment openFirstResult(String query) throws Exception {
        searchFor(query).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_poi_address_parent).performClick();
        AppHost.await(() -> home.getSupportFragmentManager().findFragmentByTag("poi_detail_fragment") != null);
        return (POIDetailFragment) home.getSupportFragmentManager().findFragmentByTag("poi_detail_fragment");
    }

    /** The two destination tabs are favourites and sent to car (or maps) once the channels exist. */
    @Test
    public void destinationTabsNameTheChannels() {
        assertTrue(AppHost.screen(home).contains(home.getString(R.string.label_favourites)));
    }

    /** A search lists the stand-in server's places and a tap shows the chosen place's details. */
    @Test
    public void searchShowsPlacesAndDetails() throws Exception {
        RecyclerView results = searchFor("coffee");
        assertEquals(1, results.getAdapter().getItemCount());
        POIDetailFragment detail = openFirstResult("coffee");
        assertNotNull(detail);
        assertTrue(AppHost.screen(home).contains("Riverfront Coffee"));
    }

    /** Send to car files the place in recents, favourite in favourites; un-favourite removes the saved one. */
    @Test
    public void sendToCarAndFavouriteSaveThePlace() throws Exception {
        POIDetailFragment detail = openFirstResult("library");
        detail.getView().findViewById(R.id.ll_option_3).performClick();
        assertTrue(AppHost.await(() -> savedIn("RECENTS") == 1));
        detail.getView().findViewById(R.id.ll_option_2).performClick();
        assertTrue(AppHost.await(() -> savedIn("FAVORITES") == 1));
        // The icon shows the saved state 2 s after the answer; un-favourite finds the saved entry in the lists read again since.
        View favouriteIcon = detail.getView().findViewById(R.id.iv_option_2);
        assertTrue(AppHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return favouriteIcon.isSelected();
        }));
        ChannelResponseHolder lists = ChannelResponseHolderFactory.buildChannelResponseHolder(0);
        assertTrue(AppHost.await(() -> !lists.getDestinationsForFolder(lists.getFavoriteFolderId()).isEmpty()));
        detail.getView().findViewById(R.id.ll_option_2).performClick();
        assertTrue(AppHost.await(() -> savedIn("FAVORITES") == 0));
    }

    /** Rule: a favourite whose delete the server refuses goes back to its normal look, not left pending. */
    @Test
    public void refusedFavouriteDeleteIsNotLeftPending() throws Exception {
        POIDetailFragment detail = openFirstResult("library");
        detail.getView().findViewById(R.id.ll_option_2).performClick();
        assertTrue(AppHost.await(() -> savedIn("FAVORITES") == 1));
        assertTrue(AppHost.await(() -> favourites() != null && favourites().getView() != null));
        RecyclerView list = favourites().getView().findViewById(R.id.rv_my_destinations_list);
        // the save reads the lists again more than once; the last read comes in before the server loses the place
        settle();
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 1 && laidOut(list)));
        // the place is gone from the server already, so its delete is refused
        while (car().destinations.size() > 0) car().destinations.remove(0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.delete_layout).performClick();
        assertTrue(AppHost.await(() -> {
            View shown = list.findViewHolderForAdapterPosition(0) == null ? null : list.findViewHolderForAdapterPosition(0).itemView;
            return shown != null && shown.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE
                    && shown.findViewById(R.id.iv_detail).getVisibility() == View.VISIBLE;
        }));
    }

    /** Rule: once the favourites hold the most places allowed, a place sent to them is refused and nothing is sent. */
    @Test
    public void fullFavouritesRefuseAnotherSend() throws Exception {
        POIDetailFragment detail = openFirstResult("library");
        ChannelResponseHolder lists = ChannelResponseHolderFactory.buildChannelResponseHolder(0);
        for (int i = 0; i < detail.getMaxFavoriteCount(); i++) {
            JsonObject favourite = new JsonObject();
            favourite.addProperty("id", "F" + i);
            favourite.addProperty("folderId", lists.getDestinationFolderId());
            favourite.addProperty("channelId", lists.getFavoriteFolderId());
            favourite.add("geoAddress", JsonParser.parseString("{\"coordinate\": {\"latitude\": 36.16, \"longitude\": -86.77}}"));
            car().destinations.add(favourite);
        }
        GetDestinationListPresenterFactory.buildGetDestinationListPresenter(0, null)
                .fetchDestinationsForChannel(lists.getDestinationFolderId(), lists.getFavoriteFolderId());
        assertTrue(AppHost.await(() -> lists.isFavoritesFull(detail.getMaxFavoriteCount())));
        SendPOIToVehiclePresenterFactory.buildSendPOIToVehiclePresenter(0, detail, ChannelType.FAVORITES).sendPOIToVehicle(lists.getDestinationFolderId(),
                "MY DESTINATIONS", lists.getFavoriteFolderId(), "FAVORITES", detail.requireArguments().getParcelable(POIDetailFragment.POI_ADDRESS));
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains(home.getString(R.string.favorites_limit_reached_error))));
        assertEquals(detail.getMaxFavoriteCount(), savedIn("FAVORITES"));
    }

    /** The send whose answer should name the folder and channel still reports success when the answer names none. */
    @Test
    public void sendAnsweredWithoutLocationReportsSuccess() throws Exception {
        POIAddress place = openFirstResult("library").requireArguments().getParcelable(POIDetailFragment.POI_ADDRESS);
        ChannelResponseHolder lists = ChannelResponseHolderFactory.buildChannelResponseHolder(0);
        DestinationPayload payload = new DestinationPayload();
        payload.setFolderId(lists.getDestinationFolderId());
        payload.setChannelId(lists.getRecentFolderId());
        payload.setName(place.getName());
        payload.setGeoAddress(place.getGeoAddress());
        List<String> results = new ArrayList<>();
        new SendPOIToVehicleImpl().sendPOIToVehicle(payload, "send-1", new SendPOIToVehicleService.NissanPOICallback() {
            @Override
            public void onSendPOIToVehicleSuccess(EmptyResponse response, String folderId, String channelId, String conversationId) {
                results.add("success");
            }

            @Override
            public void onSendPOIToVehicleFailure(SXMTelematicsError error, String conversationId) {
                results.add("failure");
            }
        });
        assertTrue(AppHost.await(() -> savedIn("RECENTS") == 1 && !results.isEmpty()));
        assertEquals("[success]", results.toString());
    }

    private ChannelsFragment favourites() {
        for (Fragment tab : destinations.getChildFragmentManager().getFragments()) {
            if (tab.isAdded() && tab.getChildFragmentManager().findFragmentByTag("tag_favorite_fragment") instanceof ChannelsFragment) {
                return (ChannelsFragment) tab.getChildFragmentManager().findFragmentByTag("tag_favorite_fragment");
            }
        }
        return null;
    }

    /** A new folder is created under the typed name. */
    @Test
    public void createFolder() throws Exception {
        Activity create = AppHost.open(new Intent(home, CreateNewFolderActivity.class));
        ((EditText) create.findViewById(R.id.et_folder_name)).setText("Road trips");
        create.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        assertTrue(AppHost.await(() -> channel("Road trips") != null));
        assertTrue(AppHost.await(create::isFinishing));
    }

    /** Rules: a folder name that is taken already is refused; an empty search keeps the list empty and asks nothing. */
    @Test
    public void takenFolderNameAndEmptySearchAreRefused() throws Exception {
        int folders = car().folders.get(0).getAsJsonObject().getAsJsonArray("channels").size();
        Activity create = AppHost.open(new Intent(home, CreateNewFolderActivity.class));
        ((EditText) create.findViewById(R.id.et_folder_name)).setText("favorites");
        create.findViewById(R.id.tv_toolbar_secondary_save).performClick();
        settle();
        assertEquals("Folder with this name already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(folders, car().folders.get(0).getAsJsonObject().getAsJsonArray("channels").size());

        search().onZoomLocationForPOISearch(new LatLng(36.1622, -86.7744), "");
        settle();
        EditText query = search().getView().findViewById(R.id.et_poi_name);
        assertEquals(home.getString(R.string.invalid_address), String.valueOf(query.getError()));
    }

    /** Lets the frames run that lay the list out, as the display would. */
    private static boolean laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(0) != null;
    }

    private static void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + 1000;
        AppHost.await(() -> System.currentTimeMillis() > until);
    }
}
