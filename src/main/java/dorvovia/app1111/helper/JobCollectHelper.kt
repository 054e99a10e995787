/*
 * Keeps the collected job IDs in memory and runs the member API calls that add them, remove them
 * and file them into folders. Every call goes through request, which adds the login token's
 * headers, runs on the caller's lifecycle scope and reports a body or null. Collecting a job
 * records it as the last collected one; the folder dialog, the result listener and
 * moveCollectFolder then file that job. FolderDialog posts its choice as a fragment result, so
 * setFragmentResultListener must be registered on the same fragment for the choice to arrive.
 */
package dorvovia.app1111.helper

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.lorderel.api.data.JobData.ResponseInfoData
import com.lorderel.newapi.core.ApiHeadersProvider
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.prefs.UserPreference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import retrofit2.Response

/** The member's collected (favourite) jobs and the folders they are sorted into. */
class JobCollectHelper private constructor() {

    data class JobCollectFolder(val folderId: Int = 0, val folderName: String = "")

    /** True once the collected job IDs were loaded, so lists can mark them. */
    var isInitialized = false
        private set
    /**
     * Insertion-ordered and free of duplicates. It is changed by setCollectJobIds and by the
     * collect and delete callbacks, which run on the main thread through lifecycleScope.
     */
    val collectJobIds: MutableSet<String> = LinkedHashSet()

    /** The job last collected, which the folder choices move. */
    private var lastCollectedJobId: String? = null

    /**
     * Replaces the whole set, e.g. ids [a, b, a] leaves {a, b}, and marks the IDs as loaded.
     */
    fun setCollectJobIds(ids: List<String>) {
        collectJobIds.clear()
        collectJobIds.addAll(ids)
        isInitialized = true
    }

    /** [callback] gets whether it worked and the server's message. */
    fun collectJob(owner: LifecycleOwner, positionID: String, callback: (Boolean, String) -> Unit) =
        request(owner, { collectJob(it, mapOf("positionID" to positionID)) }) { response ->
            val success = response?.status == 1
            // Only status 1 counts as success. A null response, from no login or a failed call,
            // reports false with an empty message.
            if (success) {
                collectJobIds.add(positionID)
                // Remembered so that a folder chosen afterwards moves this job; a later collect
                // overwrites it.
                lastCollectedJobId = positionID
            }
            callback(success, response?.message.orEmpty())
        }

    fun delCollectJob(owner: LifecycleOwner, positionID: String, callback: (Boolean) -> Unit) =
        request(owner, { deleteCollectJob(it, mapOf("positionID" to positionID)) }) { response ->
            val success = response?.status == 1
            // Removing leaves lastCollectedJobId as it is, so the folder actions still refer to
            // that job.
            if (success) collectJobIds.remove(positionID)
            callback(success)
        }

    /** [message], with an action that lets the user pick a folder for the job. */
    fun showFavoriteSnackbar(view: View?, bottomMargin: Int, message: String, onChooseFolder: () -> Unit) {
        view ?: return
        Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            .setAction(text(R.string.infra_collect_choose_folder)) { onChooseFolder() }
            .lift(bottomMargin).show()
    }

    fun showUnfavoriteSnackbar(view: View?, bottomMargin: Int) {
        view ?: return
        Snackbar.make(view, text(R.string.infra_collect_removed), Snackbar.LENGTH_SHORT).lift(bottomMargin).show()
    }

    fun callApiGetJobCollectFolder(
        fragment: Fragment, onLoading: (Boolean) -> Unit, onResult: (List<JobCollectFolder>) -> Unit,
    ) {
        // onLoading(true) here and onLoading(false) in the callback bracket the call. A failure
        // yields an empty folder list.
        onLoading(true)
        request(fragment, { collectFolderList(it) }) { response ->
            onLoading(false)
            onResult(response?.data.orEmpty())
        }
    }

    /** Offers [items] and a new folder; the pick comes back to [setFragmentResultListener]. */
    fun showChooseFolderBottomSheet(fragment: Fragment, items: List<JobCollectFolder>) {
        // Ids and names go in parallel arrays, so index i of each describes the same folder, which
        // the dialog relies on. Having arguments at all selects the list mode.
        FolderDialog().apply {
            arguments = bundleOf(
                ARG_IDS to items.map { it.folderId }.toIntArray(),
                ARG_NAMES to items.map { it.folderName }.toTypedArray(),
            )
        }.show(fragment.childFragmentManager, KEY_FOLDER)
    }

    fun showFolderNameInputDialog(fragment: Fragment) {
        FolderDialog().show(fragment.childFragmentManager, KEY_FOLDER_NAME)
    }

    /** Hands [fragment] the folder picked, a request for a new folder, or the new folder's name. */
    fun setFragmentResultListener(
        fragment: Fragment,
        onItem: (JobCollectFolder) -> Unit,
        onNewFolder: () -> Unit,
        onFolderName: (String) -> Unit,
    ) {
        // An id below 0 means the extra New folder entry, which FolderDialog sends as -1.
        fragment.childFragmentManager.setFragmentResultListener(KEY_FOLDER, fragment) { _, bundle ->
            val id = bundle.getInt(ARG_IDS, -1)
            if (id < 0) onNewFolder() else onItem(JobCollectFolder(id, bundle.getString(ARG_NAMES).orEmpty()))
        }
        // Blank names are dropped, so an empty input calls nothing. Registering again for a key
        // replaces the earlier listener, and results reach it only while fragment is at least
        // STARTED.
        fragment.childFragmentManager.setFragmentResultListener(KEY_FOLDER_NAME, fragment) { _, bundle ->
            bundle.getString(ARG_NAMES)?.takeIf { it.isNotBlank() }?.let(onFolderName)
        }
    }

    /** Moves the job last collected into [item]; [onMessage] gets the server's message. */
    fun moveCollectFolder(fragment: Fragment, item: JobCollectFolder, onLoading: (Boolean) -> Unit, onMessage: (String) -> Unit) {
        // If no job was collected in this process, nothing happens and onLoading is never called.
        val positionID = lastCollectedJobId ?: return
        onLoading(true)
        request(fragment, {
            moveCollectFolder(it, mapOf("positionID" to positionID, "folderId" to item.folderId.toString()))
        }) { response ->
            onLoading(false)
            onMessage(response?.message.orEmpty())
        }
    }

    /** Creates a folder named [folderName] and moves the job last collected into it. */
    fun createJobCollectFolder(fragment: Fragment, folderName: String, onLoading: (Boolean) -> Unit, onMessage: (String) -> Unit) {
        onLoading(true)
        request(fragment, { createCollectFolder(it, mapOf("folderName" to folderName)) }) { response ->
            onLoading(false)
            val folder = response?.data
            // onLoading goes false and then true again as the move starts. A created folder leads
            // to the move's message; otherwise the create message is shown.
            if (response?.status == 1 && folder != null) moveCollectFolder(fragment, folder, onLoading, onMessage)
            else onMessage(response?.message.orEmpty())
        }
    }

    /** Runs [call] with the user's token on [owner]'s scope; [onDone] gets null without a login or on failure. */
    private fun <T : ResponseInfoData> request(
        owner: LifecycleOwner,
        call: suspend MemberApiService.(Map<String, String>) -> Response<T>,
        onDone: (T?) -> Unit,
    ) {
        val token = UserPreference.getUserData()?.ncAccessToken
        // The token is read once, before launching. With no token the coroutine still runs, and
        // onDone gets null without any network call.
        owner.lifecycleScope.launch {
            val body = token?.let {
                try {
                    // Retrofit returns a Response even for error statuses, and its body() is then
                    // null, so onDone also gets null for those.
                    MemberApiService.service.call(ApiHeadersProvider().getAuthenticatedHeaders(it)).body()
                } catch (e: CancellationException) {
                    // Rethrowing lets cancellation end the coroutine when the owner is destroyed;
                    // onDone is then never called.
                    throw e
                } catch (e: Exception) {
                    null
                }
            }
            // lifecycleScope runs on the main thread, so onDone may touch views and collectJobIds
            // directly.
            onDone(body)
        }
    }

    /**
     * Sets the snackbar's bottom margin to bottomMargin pixels. Layout params without margins are
     * left unchanged.
     */
    private fun Snackbar.lift(bottomMargin: Int) = apply {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin
    }

    /** The folder choice (with ids and names given) or, without them, the new folder's name input. */
    class FolderDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = arguments
            val builder = AlertDialog.Builder(requireContext())
            if (args == null) {
                val input = EditText(requireContext()).apply { hint = text(R.string.infra_collect_folder_name_hint) }
                // The typed name goes to KEY_FOLDER_NAME on parentFragmentManager. That is the
                // child manager the dialog was shown on, so the listener registered there receives
                // it.
                return builder.setTitle(text(R.string.infra_collect_new_folder)).setView(input)
                    .setNegativeButton(text(R.string.g_cancel), null)
                    .setPositiveButton(text(R.string.g_sure)) { _, _ ->
                        parentFragmentManager.setFragmentResult(KEY_FOLDER_NAME, bundleOf(ARG_NAMES to input.text.toString()))
                    }.create()
            }
            val ids = args.getIntArray(ARG_IDS) ?: intArrayOf()
            val names = args.getStringArray(ARG_NAMES).orEmpty()
            // The New folder entry is appended after the names. With two folders, picking index 2
            // makes getOrNull give an id of -1 and a null name.
            return builder.setTitle(text(R.string.infra_collect_choose_folder))
                .setItems(arrayOf<CharSequence>(*names, text(R.string.infra_collect_new_folder))) { _, which ->
                    parentFragmentManager.setFragmentResult(
                        KEY_FOLDER, bundleOf(ARG_IDS to (ids.getOrNull(which) ?: -1), ARG_NAMES to names.getOrNull(which))
                    )
                }.create()
        }
    }

    companion object {
        private const val KEY_FOLDER = "job_collect_folder"
        private const val KEY_FOLDER_NAME = "job_collect_folder_name"
        private const val ARG_IDS = "ids"
        private const val ARG_NAMES = "names"

        private fun text(id: Int) = LanguageHelper.INSTANCE.getTranslatedText(id)

        /**
         * A shared instance, so collectJobIds and lastCollectedJobId are common to every screen
         * that uses it.
         */
        @JvmStatic
        val INSTANCE: JobCollectHelper by lazy { JobCollectHelper() }
    }
}
