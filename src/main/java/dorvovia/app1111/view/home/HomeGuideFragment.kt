/*
 * Shows a title and one button per mode. A button stores the chosen mode with [AppModeHelper]
 * together with the bottom tab bar. It then clears the back stack and replaces this page with the
 * home of that mode, so pressing back doesn't return to the guide.
 */
package dorvovia.app1111.view.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.helper.AppModeHelper

/** First-run choice of the app's mode: full-time or part-time jobs; opens the matching home. */
class HomeGuideFragment : JobBaseFragment() {

    enum class JobType { NONE, PART_TIME, FULL_TIME }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { text = getTranslatedText(R.string.home_guideTitle) })
            addView(guideButton(R.string.g_fullTime, JobType.FULL_TIME))
            addView(guideButton(R.string.home_partTimeWork, JobType.PART_TIME))
        }

    private fun guideButton(textRes: Int, type: JobType) = Button(requireContext()).apply {
        text = getTranslatedText(textRes)
        setOnClickListener {
            // The tab bar is null when the host isn't a MainActivity.
            AppModeHelper.setAppMode(type, (activity as? MainActivity)?.bottomTabBar)
            clearBackstack()
            // Any type other than FULL_TIME opens the part-time home.
            replacePage(if (type == JobType.FULL_TIME) HomeFragment() else PartTimeHomeFragment.newInstance(null))
        }
    }
}
