package com.teltator.ukrainiankeyboard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.startup.InitializationProvider
import com.teltator.ukrainiankeyboard.Activitys.MainActivity
import com.teltator.ukrainiankeyboard.Activitys.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start, as the system runs it: the Application, then the launcher SplashScreen, the
 * consent step and the countdown on the clock, then each started screen in turn. Prints each
 * screen's name and saves its screenshot under target/screens. README: the start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.teltator.ukrainiankeyboard.androidx-startup")
        var screen: Activity = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        while (true) {
            show(screen)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            val next = shadowOf(screen).nextStartedActivity ?: break
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        assertEquals(MainActivity::class.java, screen.javaClass)
    }

    private fun show(screen: Activity) {
        println("Screen: " + screen.javaClass.simpleName)
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        File(dir, screen.javaClass.simpleName + ".png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
