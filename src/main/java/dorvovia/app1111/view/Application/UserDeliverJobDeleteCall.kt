package dorvovia.app1111.view.Application

import com.lorderel.function.connect.ConnectListener
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.UserDeliverJobDeleteResponse

import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.extension.handler
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.prefs.UserPreference

/**
 * 應徵簾-取消應徵 (刪除)
 */
internal suspend fun ApplicationBoxFragment.callApiUserDeliverJobDelete(jobNo: Int) {
    // With no stored user or no access token, this returns silently and sends no request.
    val userData = UserPreference.getUserData() ?: return
    val ncAccessToken = userData.ncAccessToken ?: return
    val remoteDataSource = ApiRepository(RetrofitApiManager)
    remoteDataSource.userDeliverJobDelete(
        ncAccessToken,
        jobNo,
        ConnectListener { result ->
            dismissProgressView()
            result.handler(
                baseActivity,
                onSuccess = {
                    val response = result.rtnData as? UserDeliverJobDeleteResponse
                    if (response?.status == 1) {
                        // Local data and the list change only when the server reports status 1.
                        // The snackbar below shows the server message either way, or an empty one
                        // if there is none, styled as an error unless the status is 1.
                        ApplicationBoxDataHolder.INSTANCE.removeJobId(jobNo)

                        // 從 UI 列表移除
                        removeJobFromList(jobNo)

                        ApplicationBoxDataHolder.INSTANCE.removeQuizzesAndAnswers(
                            baseActivity,
                            jobNo
                        )

                        // The count is read after both removals, so the badge reflects the deleted
                        // job.
                        sharedViewModel.updateApplicationBoxNotifyCount(
                            ApplicationBoxDataHolder.INSTANCE.getApplicationBoxCount()
                        )
                    }

                    val msg = response?.message.orEmpty()
                    showBaseSnackBar(msg, if (response?.status == 1) SnackBarType.SUCCESS else SnackBarType.ERROR)
                }
            )
        }
    )
}
