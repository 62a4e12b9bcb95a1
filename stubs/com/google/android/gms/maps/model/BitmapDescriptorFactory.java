// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// makes a marker's icon.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
