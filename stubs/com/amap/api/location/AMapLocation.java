// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a platform Location
// with the SDK's error code/info, city and location type.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private String city = "";

    /** 定位成功 */
    AMapLocation(Location location, String city) {
        super(location);
        this.errorCode = 0;
        this.errorInfo = "success";
        this.city = city;
    }

    /** 定位失败 */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public int getLocationType() {
        // 1 GPS定位，5 网络定位
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }
}
