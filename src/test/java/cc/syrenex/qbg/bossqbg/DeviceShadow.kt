package cc.syrenex.qbg.bossqbg

import android.telephony.TelephonyManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTelephonyManager

/**
 * The host's part only: this device reports a device id to the app.
 */
@Implements(TelephonyManager::class)
class DeviceShadow : ShadowTelephonyManager() {
    @Implementation
    override fun getDeviceId(): String = "robolectric-device-1"
}
