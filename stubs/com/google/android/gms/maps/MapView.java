// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// a plain map: a pale background with the camera's centre and zoom written on it, each marker
// as a pin that a user can tap, placed by the Web Mercator projection of the camera, the info
// window above its pin, and a my-location button.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final TextView camera;
    final Button myLocationButton;
    private View infoWindow;
    private Marker infoWindowMarker;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 240, 224));
        camera = new TextView(context);
        camera.setTextColor(Color.DKGRAY);
        addView(camera, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.myLocationButtonClickListener != null) {
                    map.myLocationButtonClickListener.onMyLocationButtonClick();
                }
            }
        });
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        showCamera();
    }

    /**
     * These lifecycle methods are empty here. The Maps API needs them forwarded from the host
     * before its map draws.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * As on a device, the map is handed over later, on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void showCamera() {
        camera.setText(String.format(Locale.US, "%.5f, %.5f  zoom %.0f",
                map.target.latitude, map.target.longitude, map.zoom));
        requestLayout();
    }

    void addPin(final Marker marker, int icon) {
        ImageView pin = new ImageView(getContext());
        pin.setImageResource(icon);
        pin.setTag(marker);
        pin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onPinTapped(marker);
            }
        });
        addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void showInfoWindow(View window, Marker marker) {
        removeView(infoWindow);
        infoWindow = window;
        infoWindowMarker = marker;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int pinHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Marker) {
                place(child, ((Marker) child.getTag()).getPosition(), 0);
                pinHeight = child.getHeight();
            }
        }
        if (infoWindow != null) {
            place(infoWindow, infoWindowMarker.getPosition(), pinHeight);
        }
    }

    /**
     * Puts a view's bottom centre on a point, raised by the given pixels.
     */
    private void place(View view, LatLng point, int raise) {
        double scale = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        view.setTranslationX((float) (getWidth() / 2 + (x(point) - x(map.target)) * scale - view.getWidth() / 2));
        view.setTranslationY((float) (getHeight() / 2 + (y(point) - y(map.target)) * scale - view.getHeight() - raise));
    }

    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
