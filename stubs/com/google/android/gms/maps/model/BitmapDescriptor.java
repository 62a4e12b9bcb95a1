// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// a marker's icon, a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The Maps API has no such getter.
     */
    public int getResourceId() {
        return resourceId;
    }
}
