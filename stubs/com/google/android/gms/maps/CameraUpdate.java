// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// where the camera moves: a centre, and a zoom or null to keep the zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
