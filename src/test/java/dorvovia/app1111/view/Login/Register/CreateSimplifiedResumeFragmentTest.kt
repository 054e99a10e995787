/*
 * Fills in CreateSimplifiedResumeFragment's form in its two entry modes and checks the resume the
 * local server stores. A field opens one of two things. One is a CustomBottomSheet that shows one
 * option page per label. The other is a SearchJobPositionFragment pushed on top, which must be
 * confirmed and popped before the form is used again. The helpers wrap both kinds of pick and type
 * text straight into a field's inner EditText. form is set once the page shows, and confirm is
 * read from it, so the button's enabled state can be checked after every pick.
 */
package dorvovia.app1111.view.Login.Register

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.CustomLib.view.CustomBottomSheet.CustomBottomSheet
import com.lorderel.api.data.JobPost.EducationInfo
import dorvovia.app1111.Data.CreateSimplifiedResumeViewData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.UtilsView.widget.CustomEditText
import dorvovia.app1111.clickText
import dorvovia.app1111.helper.AppModeHelper
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.shownViews
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.CustomView.CustomAlertDialogFragment
import dorvovia.app1111.view.Search.SearchJobPositionFragment
import dorvovia.app1111.view.home.HomeGuideFragment
import dorvovia.app1111.view.newResume.FirstResumeFinishFragment
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateSimplifiedResumeFragmentTest {
    private lateinit var main: MainActivity
    private val top: Fragment get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
    private lateinit var form: View
    /**
     * This is read from form on each access, so it follows the form view captured when the page
     * opened.
     */
    private val confirm get() = form.findViewById<View>(R.id.confirm_button)

    @Before
    fun setUp() {
        startLocalServer()
        logIn(RuntimeEnvironment.getApplication())
        main = launchApp()
    }

    /**
     * field looks ids up only inside form, never in a page pushed on top of it.
     */
    private fun field(id: Int) = form.findViewById<CustomEditText>(id)

    /** Ticks the option [label] under [root], scrolling its list down until it shows. */
    private fun tick(root: () -> View, label: String) {
        fun box() = shownViews(root()).firstOrNull { it is CheckBox && it.text == label }
        // On each poll that finds no box, `false.also { }` scrolls every shown RecyclerView down
        // 200 px and still returns false. The wait therefore keeps scrolling until the box
        // appears, or else waitUntil gives up and check fails with "no label".
        check(waitUntil { box() != null || false.also { shownViews(root()).filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, 200) } } }) { "no $label" }
        box()!!.performClick()
    }

    /** Ticks one option on each page of the bottom sheet [field] opens, confirming each. */
    private fun pickInSheet(field: Int, vararg labels: String) {
        field(field).performClick()
        labels.forEach {
            // The latest dialog is read again for each label, because each confirmation moves on
            // to the next option page.
            val sheet = ShadowDialog.getLatestDialog() as CustomBottomSheet
            tick({ sheet.window!!.decorView }, it)
            sheet.checkButton.performClick()
        }
    }

    /** Ticks [label] on the option page [field] opens and confirms it. */
    private fun pickOnPage(field: Int, label: String) {
        field(field).performClick()
        check(waitUntil { top is SearchJobPositionFragment }) { "no option page" }
        tick({ top.requireView() }, label)
        top.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // This waits until the option page has popped and the form with its confirm button is back
        // on top. On failure, the message shows the top fragment, all fragments and the back stack
        // count.
        check(waitUntil { top is CreateSimplifiedResumeFragment && confirm != null }) { "$top ${main.supportFragmentManager.fragments} ${main.supportFragmentManager.backStackEntryCount}" }
    }

    /**
     * Setting the inner EditText avoids the field's click, which opens a picker.
     */
    private fun type(field: Int, text: String) = field(field).editText.setText(text)


    @Test
    fun resumeMainModeFromTheMemberTabSendsTheResume() {
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_member))
        check(waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null })
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // For a logged-in user the member tab opens the resume chooser, and item 1 is its
        // add-resume entry.
        list.performItemClick(null, 1, 1)
        check(waitUntil { top is CreateSimplifiedResumeFragment })
        form = top.requireView()
        // Confirm stays disabled until education, school, major, duty and area are all set; it is
        // still off after the duty is chosen and turns on only with the area.
        assertFalse(confirm.isEnabled)

        pickInSheet(R.id.et_education_level, "大學", "畢業")
        pickOnPage(R.id.et_school_name, "國立台灣大學")
        type(R.id.et_major_name, "資訊管理")
        type(R.id.et_job_apply_keyword, "咖啡師")
        // The predicted category chip picks the duty.
        check(waitUntil { shownViews(form).any { it is com.google.android.material.chip.Chip && it.text == "咖啡師" } })
        clickText(form, "咖啡師")
        assertEquals("咖啡師", field(R.id.et_job_duty).text)
        assertFalse(confirm.isEnabled)
        pickOnPage(R.id.et_job_area, "大安區")
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        assertTrue(waitUntil { main.supportFragmentManager.fragments.any { it is CustomAlertDialogFragment } })
        // The new resume is the last one the server stored.
        val resume = LocalServer.resumes.values.last()
        assertEquals("我的履歷2", resume["resumeName"].asString)
        val education = resume.getAsJsonObject("education").getAsJsonArray("detailEducation")[0].asJsonObject
        assertEquals(listOf(5, 1, 1, "國立台灣大學", "資訊管理"),
            listOf(education["education"].asInt, education["educationUp"].asInt, education["educationSystem"].asInt, education["school"].asString, education["majorDes"].asString))
        val conditions = resume.getAsJsonObject("conditions")
        assertEquals(listOf(1, "咖啡師", "2102", "1002"),
            listOf(conditions["role"].asInt, conditions["position0"].asString, conditions["duty"].asString, conditions["city"].asString))
    }

    @Test
    fun registerModeWithLevelOneNeedsNoMajor() {
        // Register mode starts from an EducationInfo whose school is already set, and the form
        // shows it.
        val education = EducationInfo().apply { school = "國立政治大學" }
        main.gotoNextPage(CreateSimplifiedResumeFragment.newInstance(CreateSimplifiedResumeViewData.Register(education)))
        check(waitUntil { top is CreateSimplifiedResumeFragment })
        form = top.requireView()
        assertEquals("國立政治大學", field(R.id.et_school_name).text)

        type(R.id.et_job_apply_keyword, "外送")
        pickOnPage(R.id.et_job_duty, "外送員")
        pickOnPage(R.id.et_job_area, "板橋區")
        // Keyword, duty and area alone do not enable confirm without an education level.
        assertFalse(confirm.isEnabled)
        // Level 1 fills the major itself and hides its field.
        pickInSheet(R.id.et_education_level, "國中(含)以下", "畢業")
        assertEquals(View.GONE, field(R.id.et_major_name).visibility)
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        assertTrue(waitUntil { top is FirstResumeFinishFragment })
        val resume = LocalServer.resumes.values.last()
        // Register mode names the resume with the first-resume string resource and ends on
        // FirstResumeFinishFragment.
        assertEquals(main.getString(R.string.first_simplified_resume_name), resume["resumeName"].asString)
        val saved = resume.getAsJsonObject("education").getAsJsonArray("detailEducation")[0].asJsonObject
        assertEquals(listOf(1, "國立政治大學", "180101", "一般"),
            listOf(saved["education"].asInt, saved["school"].asString, saved["major"].asString, saved["majorDes"].asString))
        assertEquals("2502", resume.getAsJsonObject("conditions")["duty"].asString)
        // Finishing in register mode also switches the app mode to full time.
        assertEquals(HomeGuideFragment.JobType.FULL_TIME, AppModeHelper.getAppMode())
    }
}
