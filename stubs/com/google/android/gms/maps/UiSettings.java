// Stand-in for the Google Maps Android API (its renderer needs Google Play services on a device):
// the map's controls. The stand-in draws no zoom controls and has no indoor maps, so both
// settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
