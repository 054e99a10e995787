/*
 * Loads one font from the assets and writes it by reflection into the static DEFAULT and
 * SANS_SERIF typefaces, so text created after this call that uses those defaults gets it.
 */
package dorvovia.app1111.Utils

import android.app.Application
import android.graphics.Typeface

/**
 * Makes the app font (assets/fonts/app_font.ttf) the default typeface of every text. Without
 * that file the system font stays.
 */
object FontsOverrideUtil {
    private const val FONT_PATH = "fonts/app_font.ttf"

    @JvmStatic
    fun init(application: Application) {
        val fonts = application.assets.list("fonts").orEmpty()
        // The asset folder is listed first because createFromAsset fails on a missing file.
        if (FONT_PATH.substringAfter('/') !in fonts) return
        val typeface = Typeface.createFromAsset(application.assets, FONT_PATH)
        for (name in listOf("DEFAULT", "SANS_SERIF")) {
            // If one field cannot be set, the failure is skipped silently and the other field is
            // still tried.
            runCatching {
                Typeface::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, typeface)
            }
        }
    }
}
