// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// the map of a MapView. It keeps the camera and the markers, and calls the listeners when a user
// taps a pin, an info window or the my-location button. Map types and indoor maps are not drawn.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    private OnMarkerClickListener markerClickListener;
    OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Here it only shows or hides the button. The Maps API throws a SecurityException when
     * location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mapView.myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        mapView.showCamera();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        // The icon is required here, since its resource id is read. The Maps API draws its default
        // pin when no icon is set.
        mapView.addPin(marker, options.getIcon().getResourceId());
        return marker;
    }

    /**
     * A tap on a pin: unless the listener takes it, the camera centres on the pin and its info
     * window shows.
     */
    void onPinTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            showInfoWindow(marker);
        }
    }

    /**
     * Shows the adapter's view, or else its contents, or else the marker's title and snippet.
     */
    public void showInfoWindow(final Marker marker) {
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        // The window stays a live view, so its child views can take taps. The Maps API draws an
        // info window as an image and reports only taps on the whole window.
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mapView.showInfoWindow(window, marker);
    }
}
