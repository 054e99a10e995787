/*
 * Decides where the login screen goes after a successful login, reading flags left in the shared
 * DataManager store by the page that asked for login. The when takes the first case that matches,
 * in this order: a pending job, a report request, the collection page, an activity task, then the
 * fingerprint prompt. Each branch that matches a stored flag removes that flag, so the flag does
 * not steer a later login.
 */
package dorvovia.app1111.view.Login

import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.data.JobData.JobDetailData
import com.lorderel.api.data.JobData.UserData

import dorvovia.app1111.Data.toDeliveryData
import dorvovia.app1111.Utils.DataManagerKey.FROM_CHAT_CHAT
import dorvovia.app1111.Utils.DataManagerKey.FROM_COMPETE
import dorvovia.app1111.Utils.DataManagerKey.FROM_JOB_DETAIL_COLLECT
import dorvovia.app1111.Utils.DataManagerKey.JOIN_ACTIVITY_TASK
import dorvovia.app1111.Utils.DataManagerKey.LOGIN_DATA_REPORT
import dorvovia.app1111.Utils.DataManagerKey.LOGIN_JOB_DATA
import dorvovia.app1111.Utils.DataManagerKey.LOGIN_JOB_DATA_COLLECT
import dorvovia.app1111.Utils.DataManagerKey.OPEN_REPORT_DIALOG
import dorvovia.app1111.helper.ApiExceptionLogHelper
import dorvovia.app1111.view.Application.DeliveryFragment
import dorvovia.app1111.view.Collection.MyCollectionFragment

fun LoginFragment.navigateAfterLoginSuccess(userData: UserData) {
    mUserData = userData

    val loginJobData = DataManager.getInstance(baseActivity).getData(LOGIN_JOB_DATA) as JobDetailData?
    val dataReport = DataManager.getInstance(baseActivity).getData(LOGIN_DATA_REPORT) as Boolean? ?: false
    when {
        loginJobData != null -> {
            gotoBack()
            DataManager.getInstance(baseActivity).removeData(LOGIN_JOB_DATA)
            // Coming from a compete page only goes back. The UUID reset is repeated here because
            // the early return skips the reset at the end.
            val fromCompete = DataManager.getInstance(baseActivity).getData(FROM_COMPETE) as Boolean?
            if (fromCompete != null) {
                if (fromCompete) {
                    ApiExceptionLogHelper.resetUUID()
                    return
                }
            }

            // The delivery page opens only when neither the chat flag nor the job-detail collect
            // flag is set. If either is set, going back is enough.
            if (DataManager.getInstance(baseActivity).getData(FROM_CHAT_CHAT) == null &&
                DataManager.getInstance(baseActivity).getData(FROM_JOB_DETAIL_COLLECT) == null
            ) {
                val deliveryData = loginJobData.toDeliveryData()
                val list = listOf(deliveryData)
                gotoNextPage(DeliveryFragment.newInstance(DeliveryFragment.DeliveryFrom.OTHER, list))
            }
        }

        dataReport -> {
            gotoBack()
            DataManager.getInstance(baseActivity).setData(OPEN_REPORT_DIALOG, true)
            DataManager.getInstance(baseActivity).removeData(LOGIN_DATA_REPORT)
        }

        DataManager.getInstance(baseActivity).getData(LOGIN_JOB_DATA_COLLECT) != null -> {
            // The stored value is also the edit-mode flag passed to the collection page. It is
            // read before gotoBack and removed only after the page opens.
            val isEditMode = DataManager.getInstance(baseActivity).getData(LOGIN_JOB_DATA_COLLECT) as Boolean
            gotoBack()
            val fragment = MyCollectionFragment()
            fragment.setData(isEditMode)

            gotoNextPage(fragment)
            DataManager.getInstance(baseActivity).removeData(LOGIN_JOB_DATA_COLLECT)
        }

        DataManager.getInstance(baseActivity).getData(JOIN_ACTIVITY_TASK) != null -> {
            gotoBack()
            DataManager.getInstance(baseActivity).removeData(JOIN_ACTIVITY_TASK)
        }

        // Fingerprint login is off and the phone is usable. If the user was already asked, go on
        // with true; otherwise mark the login as done and ask first.
        !useFingerprintLogin && !phoneCantUse -> if (alreadyAsk) {
            gotoNextPage(true)
        } else {
            alreadyLogin = true
            askUseFinger()
        }

        else -> gotoNextPage(useFingerprintLogin)
    }
    // Runs after every branch except the compete early return.
    ApiExceptionLogHelper.resetUUID()
}
