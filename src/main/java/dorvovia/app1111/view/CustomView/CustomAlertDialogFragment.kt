/*
 * Builds a two-button alert from a CustomAlertDialogViewData carried in the fragment arguments,
 * and reports the pressed button to the parent fragment manager. newInstance stores the data as a
 * Parcelable under VIEW_DATA, and onCreateDialog reads it back. Each button passes its own key to
 * sendResult, so a listener registered for REQUEST_KEY on that manager gets a bundle holding
 * exactly one true flag.
 */
package dorvovia.app1111.view.CustomView

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import dorvovia.app1111.Data.CustomAlertDialogViewData

/**
 * An alert whose button press is sent as a fragment result under [REQUEST_KEY], with
 * [POSITIVE_BUTTON_CLICK] or [NEGATIVE_BUTTON_CLICK] set to true.
 */
class CustomAlertDialogFragment : DialogFragment() {

    companion object {
        const val REQUEST_KEY = "custom_alert_dialog_fragment_request_key"
        const val POSITIVE_BUTTON_CLICK = "positive_button_click"
        const val NEGATIVE_BUTTON_CLICK = "negative_button_click"
        private const val VIEW_DATA = "view_data"

        @JvmStatic
        fun newInstance(viewData: CustomAlertDialogViewData) =
            CustomAlertDialogFragment().apply { arguments = bundleOf(VIEW_DATA to viewData) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws, or the !! fails, when the fragment was not made through
        // newInstance, since only newInstance puts the view data in the arguments.
        val data = BundleCompat.getParcelable(requireArguments(), VIEW_DATA, CustomAlertDialogViewData::class.java)!!
        // The extra message follows the message on its own line, each keeping its colours.
        val message = SpannableStringBuilder(data.message).append("\n").append(data.messageExtra)
        return AlertDialog.Builder(requireContext())
            .setTitle(data.title)
            .setMessage(message)
            .setPositiveButton(data.positiveButtonText) { _, _ -> sendResult(POSITIVE_BUTTON_CLICK) }
            .setNegativeButton(data.negativeButtonText) { _, _ -> sendResult(NEGATIVE_BUTTON_CLICK) }
            .create()
    }

    /**
     * Closing the dialog with the back key or an outside tap calls neither button handler, so no
     * result is sent at all.
     */
    private fun sendResult(key: String) = parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(key to true))
}
