package cc.syrenex.qbg.bossqbg;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The host's part only: this device reports a device id to the app. */
@Implements(TelephonyManager.class)
public class DeviceShadow extends ShadowTelephonyManager {
    @Implementation
    @Override
    protected String getDeviceId() {
        return "robolectric-device-1";
    }
}
