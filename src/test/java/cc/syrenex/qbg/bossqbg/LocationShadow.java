package cc.syrenex.qbg.bossqbg;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The location service's part only: keeps the listener the app hands to AMapLocationClient, so a test can
 * deliver a fix (or an error) to it as the AMap SDK would.
 */
@Implements(AMapLocationClient.class)
public class LocationShadow {
    static AMapLocationListener listener;

    @Implementation
    protected void setLocationListener(AMapLocationListener l) {
        listener = l;
    }
}
