/*
 * Wraps the GoogleMap of a SupportMapFragment: the constructor requests the map asynchronously,
 * and onMapReady stores it, registers this object for long click, click, marker click and camera
 * move events, and forwards them to a GoogleMapsListener. Until then the map-using methods return
 * early, except moveCamera, which needs the map. Callers add markers, set the camera from a radius
 * and unit, lock gestures, and record the vehicle location so camera moves report whether it is on
 * screen. A repeating one-minute task re-shows an open info window so its time text is rebuilt.
 */
package com.renlevia.infiniti.connect.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.GoogleMapsListener;
import com.renlevia.infiniti.connect.util.MapUtil;

import java.util.List;

/**
 * common class for all the maps in application.
 */

public class SXMGoogleMap implements OnMapReadyCallback,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * Milliseconds between runs of the info window refresh task posted in init.
     */
    public static final int ONE_MINUTE = 60000;
    private static final String TAG = "SXMGoogleMap";

    /**
     * Zoom for centring on one point; DEFAULT_ZOOM_OUT is used after placing several markers.
     */
    private static final int DEFAULT_ZOOM = 15;
    private static final int DEFAULT_ZOOM_OUT = 9;
    /**
     * Factors turning the scaled radius into meters in setCurrentZoomLevel, for miles and for any
     * other unit.
     */
    private static final double METERS_PER_MILE = 1609.34;
    private static final int METERS_PER_KM = 1000;
    private static final int CIRCLE_RADIUS = 120;
    /**
     * Camera target when setCurrentLocationWithCircle receives a latitude of exactly 0.
     */
    private static final LatLng DEFAULT_LOCATION = new LatLng(35.94674, -86.85188);

    /**
     * May be null; every forward to it is guarded by a null check.
     */
    private GoogleMapsListener googleMapsListener;

    private SupportMapFragment mSupportMapFragment;
    private GoogleMap googleMap;

    /**
     * Set together with vin by setVehicleLocation; while null, onCameraMove always reports the
     * vehicle as not visible.
     */
    private LatLng vehicleLocation = null;
    private String vin = "";
    /**
     * Installed as the map's adapter only inside addCustomMarkerWithInfoBox, so it must be set
     * before that call.
     */
    private CarFinderCustomInfoWindow customInfoWindow;

    /**
     * The marker from the latest addCustomMarkerWithInfoBox call, watched by the refresh task.
     */
    private Marker marker;

    /**
     * Built in init; it ignores null results and otherwise only logs them. Exposed through
     * getLocationCallback.
     */
    private LocationCallback mLocationCallback;
    private String distanceUnit = "mile";

    /**
     * constructor to pass google map fragment.
     *
     * @param mSupportMapFragment SupportMapFragment
     */
    public SXMGoogleMap(SupportMapFragment mSupportMapFragment, GoogleMapsListener googleMapsListener) {
        this.mSupportMapFragment = mSupportMapFragment;
        this.googleMapsListener = googleMapsListener;
        // init runs last because getMapAsync(this) and the refresh task read the fields assigned
        // above.
        init();
    }

    public SupportMapFragment getSupportMapFragment() {
        return mSupportMapFragment;
    }

    /**
     * init method to add callback.
     */
    private void init() {
        mSupportMapFragment.getMapAsync(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                Log.d(TAG, "Location found: " + locationResult);
            }
        };
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stop refreshing once the map fragment has been destroyed.
                if ("DESTROYED".equals(mSupportMapFragment.getLifecycle().getCurrentState().name())) {
                    return;
                }
                //Reminder to check again in 1 minute
                handler.postDelayed(this, ONE_MINUTE);
                // Calling showInfoWindow on a window already shown makes the map render it again
                // through the adapter, which recomputes the last-updated text; a hidden window
                // stays hidden.
                if (marker != null && marker.isInfoWindowShown()) {
                    marker.showInfoWindow();
                }
            }
        });
    }

    /**
     * setListener on Map.
     */
    private void setMapListeners() {
        // Called only from onMapReady; the info window click listener is registered separately in
        // addCustomMarkerWithInfoBox.
        if (isMapNotAvailable()) {
            return;
        }
        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnCameraMoveListener(this);
    }

    public void searchByZoom(String searchTerm) {
        if (isMapNotAvailable()) {
            return;
        }
        // The centre of the visible bounds is sent with the given string as the second argument of
        // onZoomLocationForPOISearch.
        VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
        if (googleMapsListener != null) {
            googleMapsListener.onZoomLocationForPOISearch(visibleRegion.latLngBounds.getCenter(), searchTerm);
        }
    }

    /**
     * @param customInfoWindow CarFinderCustomInfoWindow.
     */
    public void setCustomInfoWindow(CarFinderCustomInfoWindow customInfoWindow) {
        this.customInfoWindow = customInfoWindow;
    }

    /**
     * @return LocationCallback.
     */
    public LocationCallback getLocationCallback() {
        return mLocationCallback;
    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The map is stored and listeners registered before onMapLoaded, so methods the listener
        // calls from it pass the availability check.
        this.googleMap = googleMap;
        setMapListeners();
        if (googleMapsListener != null) {
            googleMapsListener.onMapLoaded(googleMap);
        }

        Context context = mSupportMapFragment.requireActivity().getApplicationContext();
        // Masking uiMode leaves only the night bits; only UI_MODE_NIGHT_YES applies the raw night
        // style, while NO or UNDEFINED keep the default style.
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style_night));
        }
    }

    /**
     * disable long press on map.
     */
    public void disableLongPressOnMap() {
        if (isMapNotAvailable()) {
            return;
        }
        googleMap.setOnMapLongClickListener(null);
    }

    /**
     * zooming feature on map is disabled.
     */
    public void disableZoomAndScroll() {
        if (isMapNotAvailable()) {
            return;
        }
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
    }


    /**
     * @param latLng LatLng.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        if (googleMapsListener != null) {
            googleMapsListener.onLongPressed(latLng);
        }
    }

    /**
     * @param latitude  latitude.
     * @param longitude longitude.
     */
    public void setCurrentLocationWithCircle(double latitude, double longitude, double receivedRadius, String distanceUnit) {
        disableZoomAndScroll();
        // The unit is kept even when the map is not ready, and a null unit reuses the last stored
        // one, starting with mile.
        if (distanceUnit != null) {
            this.distanceUnit = distanceUnit;
        }
        if (isMapNotAvailable()) {
            return;
        }
        // A latitude of exactly 0 ignores longitude and radius: the camera goes to
        // DEFAULT_LOCATION at zoom 15 and onMapLoaded is sent again.
        if (latitude == 0) {
            moveCamera(DEFAULT_LOCATION, DEFAULT_ZOOM);
            if (googleMapsListener != null) {
                googleMapsListener.onMapLoaded(googleMap);
            }
        } else {
            setCurrentZoomLevel(latitude, longitude, receivedRadius, this.distanceUnit);
        }
    }

    /**
     * @param latitude       latitude
     * @param longitude      longitude
     * @param receivedRadius one tap radius
     * @param distanceUnit   one tap radius unit
     */
    public void setCurrentZoomLevel(double latitude, double longitude, double receivedRadius, String distanceUnit) {
        if (isMapNotAvailable()) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        double zoomUnit;
        // Only "miles" or "mile" count as miles; any other value, null included, uses meters per
        // kilometre.
        if ("miles".equals(distanceUnit) || "mile".equals(distanceUnit)) {
            // Example: a radius of 12 miles gives 12 / 120 * 1609.34, about 160.934 meters, passed
            // to findZoomLevel; 12 in any other unit gives 100 meters.
            zoomUnit = MapUtil.findZoomLevel(receivedRadius / (double) CIRCLE_RADIUS * METERS_PER_MILE);
        } else {
            zoomUnit = MapUtil.findZoomLevel(receivedRadius / (double) CIRCLE_RADIUS * METERS_PER_KM);
        }

        // The cast truncates, so a zoom of 13.8 becomes 13, which shows a wider area than the
        // exact level.
        moveCamera(latLng, (int) zoomUnit);
    }

    /**
     * @param latLng LatLng.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (googleMapsListener != null) {
            googleMapsListener.onMapClick();
        }
    }

    /**
     * adds custom markers on map.
     *
     * @param latLngList List<LatLng>.
     * @param mDrawable  Drawable.
     */
    public void addCustomMarkers(List<LatLng> latLngList, Drawable mDrawable) {
        // Markers are added on top of any existing ones; unlike addCustomMarkerWithInfoBox,
        // nothing is cleared first.
        if (isMapNotAvailable()) {
            return;
        }
        BitmapDescriptor descriptor = MapUtil.getMarkerIconFromDrawable(mDrawable);

        // One point gives one marker and the camera centred on it at zoom 15.
        if (latLngList.size() == 1) {
            googleMap.addMarker(new MarkerOptions().position(latLngList.get(0)).icon(descriptor));
            moveCamera(latLngList.get(0), DEFAULT_ZOOM);
        } else {
            for (LatLng latLng : latLngList) {
                googleMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
            }
            // With several or zero points the camera keeps its current visible centre and only
            // changes to zoom 9; it is not fitted to the markers.
            LatLng center = googleMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
            moveCamera(center, DEFAULT_ZOOM_OUT);
        }
    }

    /**
     * @param marker Marker.
     * @return boolean.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers with both a title and a snippet open their info window; any other marker
        // sends its position to the listener instead.
        if (marker.getTitle() != null && marker.getSnippet() != null) {
            marker.showInfoWindow();
        } else {
            if (googleMapsListener != null) {
                googleMapsListener.onMapSelectedLocationDetail(marker.getPosition());
            }
        }
        // Returning true consumes the click, so the map's default centring and info window display
        // do not run.
        return true;
    }

    /* Reports whether the current vehicle's location lies within the visible map region. */
    @Override
    public void onCameraMove() {
        boolean isVisibleOnScreen = false;
        // Visibility is computed only when a vehicle location is set, its vin matches the current
        // account vehicle's vin and the map is ready; otherwise false is sent.
        if (vehicleLocation != null && SXMAccount.getInstance().getCurrentVehicle().getVin()
                .equals(vin) && !isMapNotAvailable()) {
            isVisibleOnScreen = googleMap.getProjection().getVisibleRegion().latLngBounds.contains(vehicleLocation);
        }
        if (googleMapsListener != null) {
            googleMapsListener.onMapViewChanged(isVisibleOnScreen);
        }
    }

    public void setVehicleLocation(LatLng vehicleLocation, String vin) {
        this.vehicleLocation = vehicleLocation;
        this.vin = vin;
    }

    /**
     * add marker at specific latLng.
     *
     * @param latLng LatLng.
     * @param drawable Drawable.
     * @param title String.
     * @param snippet String.
     */
    public void addCustomMarkerWithInfoBox(LatLng latLng, Drawable drawable, String title, String snippet) {
        if (isMapNotAvailable()) {
            return;
        }
        BitmapDescriptor descriptor = MapUtil.getMarkerIconFromDrawable(drawable);
        // clear removes every marker and overlay already on the map, including ones from
        // addCustomMarkers.
        googleMap.clear();
        if (customInfoWindow != null) {
            // The adapter is set before the marker is shown so the first window already uses the
            // custom layout; without one, the map's default window is used.
            googleMap.setInfoWindowAdapter(customInfoWindow);
        }
        marker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor).title(title).snippet(snippet));
        moveCamera(latLng, DEFAULT_ZOOM);
        // Opening the window here lets the refresh task see isInfoWindowShown as true and keep
        // re-rendering it each minute.
        marker.showInfoWindow();
        googleMap.setOnInfoWindowClickListener(this);
    }

    /**
     * move camera in google map at specific LatLng.
     *
     * @param mLatLng LatLng.
     * @param mZoom   zoom level of map.
     */
    public void moveCamera(LatLng mLatLng, int mZoom) {
        // Precondition: onMapReady has run, since googleMap is used without the availability
        // check; the move is immediate, not animated.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, mZoom));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Once hidden, the refresh task stops re-showing it because isInfoWindowShown is false.
        marker.hideInfoWindow();
    }

    /**
     * @return GoogleMap.
     */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    private boolean isMapNotAvailable() {
        return googleMap == null;
    }
}
