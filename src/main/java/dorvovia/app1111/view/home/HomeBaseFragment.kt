/*
 * Holds the shared plumbing of the home pages built on it. A subclass builds its view, hands it
 * over with [provideMainView] and then calls super.onCreateView, which returns that stored view.
 * Home clicks go to the catch log through [callApiCatchLog], and the floating assistant opens a
 * dialog of quick questions filled from the user's resume conditions. The application box's job
 * IDs are loaded into [ApplicationBoxDataHolder], whose count reaches the tab badge through the
 * shared view model. [parseCollectData] stores the collected and applied jobs where the job lists
 * read them.
 */
package dorvovia.app1111.view.home

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.lorderel.api.data.JobData.CropAndJobStatusData
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.element.CatchLogEvent
import com.lorderel.newapi.element.CatchLogName
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.core_lib.extension.DP
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.helper.AIAssistantQuestionsHelper
import dorvovia.app1111.helper.I18nApiLogHelper
import dorvovia.app1111.helper.JobCollectHelper
import dorvovia.app1111.holder.AIAssistantDataHolder
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.holder.ResumeDataHolder
import dorvovia.app1111.prefs.UserPreference
import kotlinx.coroutines.launch

/** Base of the home screens: the page's view, the catch log, the application box and favourites. */
open class HomeBaseFragment : JobBaseFragment() {

    /**
     * Set before onCreateView runs and cleared in onDestroyView; while it is null, onCreateView
     * returns no view.
     */
    private var mainView: View? = null

    /** The page's inflated root; [onCreateView] returns it. */
    fun provideMainView(view: View?) {
        mainView = view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = mainView

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding the destroyed view, so the next
        // onCreateView needs a fresh one from [provideMainView].
        mainView = null
    }

    /**
     * Resolves the string resource to its event ID and sends it through the String overload.
     */
    fun callApiCatchLog(@StringRes eventId: Int, data: String? = null) = callApiCatchLog(getString(eventId), data)

    /** Sends a click of the home to the catch log; [data] is the event's JSON detail. */
    fun callApiCatchLog(eventId: String, data: String? = null) {
        I18nApiLogHelper.INSTANCE.callApiCatchLog(baseActivity, CatchLogName.JOB_HOME, CatchLogEvent.CLICK, eventId, data)
    }

    /** The floating AI assistant shows on the home and parks at a side of the screen. */
    fun setAIAssistantView(view: AIAssistantView?) {
        view ?: return
        view.visibility = View.VISIBLE
        // Snapping is posted so that it runs after the view has been attached and laid out, not at
        // once.
        view.post { view.setAIAssistantSnapToEdge() }
        view.setOnClickListener { showAIAssistantQuestions() }
    }

    /** The assistant's quick questions, with the user's resume conditions filled in, as a list. */
    private fun showAIAssistantQuestions() = viewLifecycleOwner.lifecycleScope.launch {
        ResumeDataHolder.INSTANCE.fetchResumeSearchConditionData(baseActivity)
        AIAssistantQuestionsHelper.INSTANCE.fetchAIAssistantQuestions(baseActivity)
        AIAssistantQuestionsHelper.INSTANCE.parseQuestions()
        val questions = AIAssistantDataHolder.INSTANCE.qaMessages.lastOrNull() ?: return@launch
        val questionList = questions.questionSections.flatMap { it.questionList }
        AlertDialog.Builder(baseActivity)
            .setTitle(questions.defaultTipText)
            .setItems(questionList.map { it.questionText.orEmpty() }.toTypedArray()) { _, which ->
                if (questionList[which].action == ACTION_NEW_JOBS) showNewJobList()
            }
            .show()
    }

    /** The assistant's new-jobs question: the titles of the newest jobs of the user's subscription. */
    private fun showNewJobList() {
        // The activity is read once, so both callbacks build their dialog on that same activity.
        val activity = baseActivity
        AIAssistantQuestionsHelper.INSTANCE.getNewJobList(
            onSuccess = { jobs -> AlertDialog.Builder(activity).setItems(jobs.map { it.position }.toTypedArray(), null).show() },
            onFailed = { AlertDialog.Builder(activity).setMessage(getTranslatedText(R.string.search_noResult)).show() }
        )
    }

    /** The app's data-use declaration, shown on the home until the user has agreed to it once. */
    fun checkCampaignAndDeclaration() {
        // Any non-empty stored value counts as agreed. The dialog can't be cancelled, so it closes
        // only through the button, which stores the value.
        if (PreferenceHelper.getString(KEY_DECLARATION_AGREED).isNotEmpty()) return
        AlertDialog.Builder(baseActivity)
            .setMessage(getTranslatedText(R.string.home_declaration))
            .setCancelable(false)
            .setPositiveButton(getTranslatedText(R.string.g_sure)) { _, _ ->
                PreferenceHelper.putString(KEY_DECLARATION_AGREED, "1")
            }
            .show()
    }

    /** The application-box count on the bottom tab follows the jobs in the box. */
    fun setApplicationBoxCount() {
        sharedViewModel.updateApplicationBoxNotifyCount(ApplicationBoxDataHolder.INSTANCE.getApplicationBoxCount())
    }

    /** Loads the IDs of the jobs in the user's application box (logged in only). */
    fun callApiGetApplicationBoxJobIds() {
        if (!isLogin) return
        // Without a user or an access token, nothing is requested.
        UserPreference.getUserData()?.ncAccessToken?.let {
            ApplicationBoxDataHolder.INSTANCE.getApplicationBoxList(lifecycleScope, it)
        }
    }

    /** The keyboard's search key hands the field's text to [onSearch]. */
    fun setEditTextSearchActionListener(editText: EditText?, onSearch: (String) -> Unit) {
        // Returning true consumes the search action; any other action returns false and is left to
        // the default handling.
        editText?.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch(textView.text.toString())
                true
            } else {
                false
            }
        }
    }

    /** Keeps the user's collected and applied jobs for the lists to mark. */
    fun parseCollectData(resultHttpData: ResultHttpData) {
        // A result of any other type is ignored. The stored data is what the job adapter's status
        // provider reads to mark applied jobs.
        val data = resultHttpData.rtnData as? CropAndJobStatusData ?: return
        mDataManager.setData(DataManagerKey.CORP_AND_JOB, data)
        JobCollectHelper.INSTANCE.setCollectJobIds(data.collectJobList)
    }

    /** Background of the selected mode tab in a theme colour: a rounded outline. */
    fun createRoleTypeTabBackground(color: Int): Drawable = GradientDrawable().apply {
        // A white fill, a 1 dp outline in [color] and 20 dp corners.
        setColor(Color.WHITE)
        setStroke(1.DP, color)
        cornerRadius = 20.DP.toFloat()
    }

    companion object {
        private const val KEY_DECLARATION_AGREED = "home_declaration_agreed"
        /** The assistant question's action that lists the new jobs */
        private const val ACTION_NEW_JOBS = 1
    }
}
