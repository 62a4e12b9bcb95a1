// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
