package dorvovia.app1111.view.home

import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.waitUntil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartTimeHomeTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        startLocalServer()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun explore() {
        waitUntil(5000) { false }
        println("TEXTS " + visibleTexts(main.window.decorView))
        println("FRAGS " + main.supportFragmentManager.fragments)
    }
}
