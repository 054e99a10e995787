/*
 * Lists the jobs passed in its arguments and, on submit, applies for all of them in one request
 * with the user's access token. The jobs travel as a parcelable list in the arguments, so they
 * survive recreation. A response with status 1 shows the server's message as success and goes
 * back. Anything else goes through onResult and shows the server's message, if any, as an error.
 */
package dorvovia.app1111.view.Application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.lorderel.api.data.ApiAction
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.applyMultipleCall
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.model.ApplyMultipleBody
import com.lorderel.newapi.model.ApplyMultipleResponse
import dorvovia.app1111.Data.DeliveryData
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.extension.accessToken
import dorvovia.app1111.view.newResume.addButton
import dorvovia.app1111.view.newResume.addText
import dorvovia.app1111.view.newResume.scrollingColumn
import kotlinx.coroutines.launch

/**
 * Applies for the handed jobs with the user's resume.
 */
class DeliveryFragment : JobBaseFragment() {

    /** The page that opened the delivery. */
    enum class DeliveryFrom { OTHER }

    companion object {
        private const val FROM = "delivery_from"
        private const val JOBS = "delivery_jobs"

        /**
         * Creates the fragment with the arguments that jobs later reads.
         */
        fun newInstance(from: DeliveryFrom, jobs: List<DeliveryData>) = DeliveryFragment().apply {
            arguments = Bundle().apply {
                putSerializable(FROM, from)
                putParcelableArrayList(JOBS, ArrayList(jobs))
            }
        }
    }

    /**
     * Read lazily from the arguments on first use. Missing arguments make requireArguments throw,
     * and a missing list gives an empty one.
     */
    private val jobs: List<DeliveryData> by lazy {
        BundleCompat.getParcelableArrayList(requireArguments(), JOBS, DeliveryData::class.java).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        column.addText(getTranslatedText(R.string.application_deliveryTitle), 20f)
        // One row per job: the position and company texts, each passed through getTranslatedText.
        jobs.forEach { column.addText("${getTranslatedText(it.position)}\n${getTranslatedText(it.companyName)}") }
        column.addButton(getTranslatedText(R.string.application_deliverySubmit)) { applyForJobs() }
        return page
    }

    private fun applyForJobs() {
        // Without a token the button does nothing: no progress view and no request.
        val token = userData?.accessToken ?: return
        showProgressView()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = getResultHttpData(ApiAction.APPLY_MULTIPLE) {
                // All position ids go in one body, so the server answers once for the whole batch.
                ApiRepository(RetrofitApiManager).applyMultipleCall(token, ApplyMultipleBody(jobs.map { it.positionID }))
            }
            dismissProgressView()
            val response = result.rtnData as? ApplyMultipleResponse
            // Only status 1 counts as success; a null response or any other status takes the error
            // path.
            if (response?.status == 1) {
                showBaseSnackBar(getTranslatedText(response.message), SnackBarType.SUCCESS)
                gotoBack()
            } else {
                onResult(result)
                // onResult handles the call's result first. The server's own message is shown only
                // when a response body was parsed.
                response?.let { showBaseSnackBar(getTranslatedText(it.message), SnackBarType.ERROR) }
            }
        }
    }
}
