// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location): the
// options AMapLocationClient reads. The stand-in reports the device's last known position, so the
// mode and the network timeout have no effect here; once-location picks one report or repeats.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public enum AMapLocationMode {
        Battery_Saving
    }
}
