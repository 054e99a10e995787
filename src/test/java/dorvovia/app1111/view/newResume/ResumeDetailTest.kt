/*
 * Exercises a logged-in user's resume pages under Robolectric against the local server: the
 * work-experience list and its edit page, total years of experience, recruit conditions with their
 * live job count, and hiding an uploaded resume. Each test reaches the resume through the member
 * tab's chooser dialog and acts only through views. It then checks both the screen and the
 * server's stored resume R-1000001-1, so a save has to reach the server to pass. setUp logs in
 * before any test launches the app. Several rules tests change the server data after a page has
 * loaded, to make the server refuse the next call.
 */
package dorvovia.app1111.view.newResume

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorderel.api.data.JobData.UserData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.clickText
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.prefs.UserPreference
import dorvovia.app1111.shownViews
import dorvovia.app1111.startLocalServer
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.holder.SearchAndJobConditionSyncDataHolder
import dorvovia.app1111.view.newResume.resumeOptions.EditExperienceFragment
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.snackbarShown
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A logged-in user's resume, opened from the member tab, and the pages its entries open. */
@RunWith(RobolectricTestRunner::class)
class ResumeDetailTest {
    private lateinit var main: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Nullable because the container may be empty; page applies !! when a view is needed.
     */
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
    private val page get() = top!!.requireView()
    /**
     * The stored resume is fetched on each access, so members replaced with res.add are seen by
     * later reads; getValue throws if there is no such resume.
     */
    private val res get() = LocalServer.resumes.getValue("R-1000001-1")
    /**
     * Rebuilt from the server on every read, so its size follows saves and deletes; one seeded
     * item plus one added gives 2.
     */
    private val corps get() = res.getAsJsonArray("corps").map { it.asJsonObject }
    /**
     * Always the most recently created dialog, so helpers called after a new one opens act on that
     * one.
     */
    private val dialog: Dialog get() = ShadowDialog.getLatestDialog()
    private fun dialogTexts() = visibleTexts(dialog.window!!.decorView)
    private fun shown(text: String) = waitUntil { text in visibleTexts(page) }
    /** The job count is asked for 100 ms after the last change: the clock moves on while waiting. */
    private fun counted(n: Int) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); "符合職缺：$n" in visibleTexts(page) }
    private fun snack(text: String) = snackbarShown(main, text)

    @Before
    fun setUp() {
        startLocalServer()
        logIn(app)
    }

    /** A dialog left open would still draw while the next test sets up its application. */
    @After
    fun tearDown() {
        // Idling the main looper afterwards lets the dismissals run before the next test starts.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openResume() {
        main = launchApp()
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_member))
        // The member tab opens a chooser AlertDialog; the wait ends once a dialog with a list is
        // the latest one.
        check(waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null })
        (dialog as AlertDialog).listView.run { performItemClick(adapter.getView(0, null, this), 0, 0) }
        // Position 0 is the first resume offered; 晨光咖啡 吧檯人員 is its experience line, which shows
        // the detail has loaded from the server.
        check(waitUntil { top is ResumeDetailFragment && shown("晨光咖啡 吧檯人員") })
    }

    /** The resume's "edit" entries: [0] recruit conditions, [1] work experience. */
    private fun edit(entry: Int) = shownViews(page).filter { it is android.widget.TextView && it.text == "編輯" }[entry].performClick()

    private fun openExperience() {
        openResume(); edit(1)
        // The label is built from the server's corps size, e.g. one item gives (1/20), so page and
        // server must agree.
        check(waitUntil { top is ResumeExperienceFragment && shown("(${corps.size}/20)") })
    }

    /**
     * Fills the EditTexts in on-screen order; zip stops at the shorter list, so fill("晨光咖啡", "店長")
     * leaves later fields untouched and surplus values are dropped.
     */
    private fun fill(vararg values: String, root: View = page) =
        shownViews(root).filterIsInstance<EditText>().zip(values).forEach { (field, value) -> field.setText(value) }

    /** Edit mode, then the row's delete. */
    private fun deleteRow() {
        // The first tap on 刪除 switches the list to edit mode; once cancel and delete both show,
        // the second tap is the row's own delete, which asks for confirmation.
        clickText(page, "刪除")
        check(shown("取消") && shown("刪除"))
        clickText(page, "刪除")
    }

    private fun storeAge(age: Int) {
        // The stored user goes through a Gson JSON tree so that only age is set before it is
        // parsed back and stored.
        val json = Gson().toJsonTree(UserPreference.getUserData()).asJsonObject.apply { addProperty("age", age) }
        UserPreference.setUserData(app, Gson().fromJson(json, UserData::class.java))
    }

    /**
     * single throws unless the view holds exactly one EditText.
     */
    private fun type(id: Int, text: String) = shownViews(page.findViewById(id)).filterIsInstance<EditText>().single().setText(text)
    private fun click(id: Int) { page.findViewById<View>(id).performClick(); waitUntil { true } }
    private fun confirm() { (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); waitUntil { true } }
    /**
     * Taps each label in turn on the latest dialog, e.g. an option and then 確定.
     */
    private fun sheet(vararg choices: String) = dialog.window!!.decorView.let { v -> choices.forEach { clickText(v, it) } }

    @Test
    fun workExperienceIsListedAddedEditedAndDeleted() {
        openExperience()
        assertTrue(waitUntil { shown("晨光咖啡\n吧檯人員\n2022/07 ~ 2024/06") })

        clickText(page, "新增工作經驗")
        assertTrue(waitUntil { top is EditExperienceFragment })
        // Company, job title and start month; the end month stays blank and is stored as an empty
        // string.
        fill("星巴克", "店員", "2024/07")
        clickText(page, "儲存")
        // The save must reach the server (two items), update the count and show the saved
        // snackbar.
        assertTrue(waitUntil { corps.size == 2 && shown("(2/20)") && snack("已儲存") })
        assertEquals(listOf("星巴克", "店員", "2024/07", ""), corps[1].let { c -> listOf("corp_organ", "job_title", "work_start", "work_end").map { c[it].asString } })

        clickText(page, "晨光咖啡\n吧檯人員\n2022/07 ~ 2024/06")
        assertTrue(waitUntil { top is EditExperienceFragment })
        // Opening an existing item fills the form from it, company first.
        assertEquals("晨光咖啡", shownViews(page).filterIsInstance<EditText>().first().text.toString())
        fill("晨光咖啡", "店長")
        clickText(page, "儲存")
        assertTrue(waitUntil { corps[0]["job_title"].asString == "店長" && shown("晨光咖啡\n店長\n2022/07 ~ 2024/06") })
        // Editing keeps the item's corp_id, so the save updated C1 in place instead of adding an
        // item.
        assertEquals("C1", corps[0]["corp_id"].asString)

        deleteRow()
        // The confirmation names the company being deleted.
        assertTrue(waitUntil { "確定要刪除「晨光咖啡」嗎？" in dialogTexts().joinToString() })
        confirm()
        assertTrue(waitUntil { corps.size == 1 && shown("(1/20)") })
        // Only the item added earlier remains.
        assertEquals("星巴克", corps[0]["corp_organ"].asString)

        click(R.id.img_back)
        // Back on the detail, the summary reflects the remaining item.
        assertTrue(waitUntil { top is ResumeDetailFragment && shown("星巴克 店員") })
    }

    @Test
    fun totalYearsAreSetAndRecounted() {
        openExperience()
        assertTrue(waitUntil { shown("1~3年") })
        click(R.id.cl_work_total_exp)
        sheet("3~5年", "確定")
        // Choosing 3~5年 is stored as experience 4 on the resume.
        assertTrue(waitUntil { res["experience"].asInt == 4 && shown("3~5年") })

        // 2022/07 to 2024/06 is two years: the recount gives 1~3年
        click(R.id.card_re_calculate)
        // The recount replaces the manual 4 with 3, the value that goes with 1~3年.
        assertTrue(waitUntil { res["experience"].asInt == 3 && shown("1~3年") })
    }

    @Test
    fun recruitConditionsAreSavedWithTheLiveJobCount() {
        openResume(); edit(0)
        // The seeded conditions match one job before anything is changed.
        assertTrue(waitUntil { top is RecruitConditionFragment && counted(1) })
        assertTrue(waitUntil { shown("大安區,信義區") })

        click(R.id.et_salary)
        // The amount field lives in the salary dialog, so fill is rooted at the dialog's decor
        // view.
        fill("300", root = dialog.window!!.decorView)
        clickText(dialog.window!!.decorView, "確定")
        // Requiring at least 300 an hour leaves no matching job.
        assertTrue(waitUntil { shown("時薪300 以上") && counted(0) })

        type(R.id.et_job_apply_keyword, "拿鐵咖啡師")
        type(R.id.et_job_description, "週末可排班")
        clickText(page, "儲存")
        assertTrue(waitUntil { top is ResumeDetailFragment && shown("兼職\n拿鐵咖啡師\n咖啡師\n台北市大安區,台北市信義區") })
        val saved = res.getAsJsonObject("conditions")
        // 300 with salary1 0 is how 時薪300 以上 is stored.
        assertEquals(listOf(300, 0), listOf(saved["salary0"].asInt, saved["salary1"].asInt))
        assertEquals(listOf("拿鐵咖啡師", "週末可排班"), listOf(saved["position0"].asString, saved["position0_des"].asString))
    }

    @Test
    fun uploadedResumeIsHidden() {
        // A visible upload owned by talent number 1000001, added before the app loads it.
        LocalServer.uploads.add(JsonObject().apply {
            addProperty("owner", "1000001"); addProperty("importResumeGuid", "U1"); addProperty("fileName", "cv.pdf"); addProperty("hidden", false)
        })
        openResume()
        assertTrue(waitUntil { shown("cv.pdf") })
        clickText(page, "隱藏")
        // The server flags it hidden and the snackbar counts one resume.
        assertTrue(waitUntil { LocalServer.uploads[0]["hidden"].asBoolean && snack("已隱藏 1 份履歷") })
        assertTrue(waitUntil { "cv.pdf" !in visibleTexts(page) })
    }

    @Test
    fun experienceRules() {
        // Under 15 nothing can be added
        storeAge(14)
        openExperience()
        clickText(page, "新增工作經驗")
        // The refusal comes as a dialog, and nothing is opened.
        assertTrue(waitUntil { "未滿 15 歲無法新增工作經驗" in dialogTexts() })
        confirm()
        // Confirming closes the dialog and leaves the list on top.
        assertTrue(top is ResumeExperienceFragment)

        // Age 16 offers three total-years options; with no experience listed, a number of years opens Add
        storeAge(16)
        // JsonObject.add replaces the existing corps, so the server holds no experience; the page
        // shows this only after it is reopened.
        res.add("corps", JsonArray())
        // Back to the detail and into the list again, so it reloads from the server.
        main.gotoBack(); waitUntil { top is ResumeDetailFragment }; edit(1)
        assertTrue(waitUntil { top is ResumeExperienceFragment && shown("(0/20)") })
        click(R.id.cl_work_total_exp)
        // At age 16 only three choices are offered; the texts in order are title, options and
        // confirm.
        assertEquals(listOf("工作總年資", "無工作經驗", "1年以下", "1~3年", "確定"), dialogTexts())
        sheet("1年以下", "確定")
        assertTrue(waitUntil { top is EditExperienceFragment })

        // An incomplete item is not sent
        fill("", "店員", "2024")
        clickText(page, "儲存")
        // A missing company is refused on the device with the snackbar, and the edit page stays.
        assertTrue(snack("請填寫公司名稱、職務名稱與到職年月") && top is EditExperienceFragment)
        // Nothing reached the server.
        assertEquals(0, corps.size)

        // The server's refusal is shown: the item was removed meanwhile
        res.add("corps", JsonArray().apply { add(JsonObject().apply { addProperty("corp_id", "C9"); addProperty("corp_organ", "晨光咖啡") }) })
        // Two backs, from the edit page and then from the list, lead to the detail.
        main.gotoBack(); main.gotoBack(); waitUntil { top is ResumeDetailFragment }; edit(1)
        assertTrue(waitUntil { top is ResumeExperienceFragment && shown("(1/20)") })
        // Emptied again after the list showed C9, so the delete names an item the server no longer
        // has.
        res.add("corps", JsonArray())
        deleteRow()
        confirm()
        // The server's refusal message is shown.
        assertTrue(snack("找不到此筆經歷"))
    }

    @Test
    fun recruitConditionRules() {
        openResume(); edit(0)
        assertTrue(waitUntil { top is RecruitConditionFragment && counted(1) })

        // Below the type's minimum wage the amount is refused and the sheet stays
        click(R.id.et_salary)
        fill("100", root = dialog.window!!.decorView)
        clickText(dialog.window!!.decorView, "確定")
        // The refusal is shown in the sheet itself, which stays open.
        assertTrue(waitUntil { dialogTexts().any { it.startsWith("時薪不得低於") } })
        // The page keeps its previous amount of 200 an hour.
        assertTrue(waitUntil { shown("時薪200 以上") })

        // A required field left blank is named and nothing is sent
        type(R.id.et_job_apply_keyword, "")
        clickText(page, "儲存")
        // The message names the blank field.
        assertTrue(waitUntil { shown("請填寫 應徵關鍵字。") })
        assertTrue(top is RecruitConditionFragment)
        // The server still holds the old keyword, so nothing was sent.
        assertEquals("咖啡師", res.getAsJsonObject("conditions")["position0"].asString)
    }

    @Test
    fun searchConditionsReplaceTheConditionsWhenChosen() {
        // Search criteria left in the shared holder are what the recruit conditions page compares
        // with its own when it opens.
        SearchAndJobConditionSyncDataHolder.INSTANCE.searchData = SearchData().apply {
            type = 2; keyword = "外送"; dutyList = arrayListOf(BaseOptionType(2502, "外送員", "外送員"))
            setAreaList(arrayListOf(BaseOptionType(1301, "前鎮區", "高雄市前鎮區", "高雄市")))
        }
        openResume(); edit(0)
        assertTrue(waitUntil { "你的搜尋條件與應徵條件不同，要以搜尋條件取代嗎？" in dialogTexts() })
        confirm()
        assertTrue(waitUntil { shown("外送") && shown("外送員") && shown("前鎮區") && counted(0) })
        // Answering consumes the holder's data, so it is not offered again.
        assertEquals(null, SearchAndJobConditionSyncDataHolder.INSTANCE.searchData)
        clickText(page, "儲存")
        assertTrue(waitUntil { top is ResumeDetailFragment })
        val saved = res.getAsJsonObject("conditions")
        // Duty and area are stored as the option codes 2502 and 1301.
        assertEquals(listOf("外送", "2502", "1301"), listOf("position0", "duty", "city").map { saved[it].asString })
    }

    @Test
    fun hideRules() {
        LocalServer.uploads.add(JsonObject().apply {
            addProperty("owner", "1000001"); addProperty("importResumeGuid", "U1"); addProperty("fileName", "cv.pdf"); addProperty("hidden", false)
        })
        openResume()
        // Hidden elsewhere meanwhile: the server's message, and the row stays
        LocalServer.uploads[0].addProperty("owner", "other")
        clickText(page, "隱藏")
        assertTrue(snack("找不到上傳的履歷"))
        // The row stays because the hide failed.
        assertTrue(waitUntil { shown("cv.pdf") })
    }
}
