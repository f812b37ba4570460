package cc.syrenex.qbg.bossqbg

import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceShadow::class])
class SplashTest {
    @Test
    fun launcherRoutesToLoginWhenNoUserIsStored() {
        val backend = Host.backend()
        try {
            val splash = Host.launch(SplashActivity::class.java)
            Host.idle(2600)
            assertEquals(LoginActivity::class.java.name, Host.nextStarted()?.component?.className)
            assertTrue(splash.isFinishing)
        } finally {
            backend.stop()
        }
    }
}
