/*
 * Uploads a resume PDF for a user who is not logged in, tagged with the device id. The progress
 * view is dismissed first. On a status of 1 it stores the returned uuid as the importing resume,
 * sends the import-complete event and runs the import result check. Any other outcome shows the
 * response message as an error snackbar.
 */
package dorvovia.app1111.view.Login

import com.lorderel.function.connect.ConnectListener
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.element.ResumeImportFrom
import com.lorderel.newapi.model.NotLoginUploadResumePDFResponse

import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.helper.SignupImportingResumeHelper

import java.io.File

suspend fun LoginFragment.callApiUploadResumePdf(file: File) {
    ApiRepository(RetrofitApiManager).notLoginUploadResumePdf(
        ResumeImportFrom.PDF,
        PreferenceHelper.getDeviceId(),
        file,
        ConnectListener { result ->
            dismissProgressView()
            // A missing or differently typed response becomes null, which fails the status check
            // and lands in the error branch with no message text.
            val data = result.rtnData as? NotLoginUploadResumePDFResponse
            if (data?.status == 1) {
                SignupImportingResumeHelper.INSTANCE.setupImportingResumeId(ResumeImportFrom.PDF.value, data.data.uuid)
                SignupImportingResumeHelper.INSTANCE.sendEvent(baseActivity, baseActivity.getString(R.string.event_login_page_click_resume_pdf_import_complete))
                checkResumeImportResult()
            } else {
                showBaseSnackBar(data?.message.orEmpty(), SnackBarType.ERROR)
            }
        },
    )
}
