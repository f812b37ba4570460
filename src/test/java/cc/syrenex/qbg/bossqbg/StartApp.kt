package cc.syrenex.qbg.bossqbg

import android.app.Activity
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): the backend stand-in on the sample data, the launcher activity, then each
 * screen the app moves to, with a screenshot of each under target/screens/. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = Host.backend()
        try {
            var activity: Activity = Host.launch(SplashActivity::class.java)
            var n = 1
            while (true) {
                Host.idle(500)
                val shot = File("target/screens/$n-${activity.javaClass.simpleName}.png")
                Host.screenshot(activity, shot)
                println("Showing: ${activity.javaClass.name} (screenshot $shot)")
                Host.idle(2500)
                val next = Host.nextStarted() ?: break
                activity = Host.launch(next)
                n++
            }
        } finally {
            backend.stop()
        }
    }
}
