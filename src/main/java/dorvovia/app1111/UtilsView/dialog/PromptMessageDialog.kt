/*
 * Stores the title, message, button texts and single-button flag in the fragment's arguments, and
 * onCreateDialog builds an AlertDialog from them. The callbacks are plain fields set after
 * construction and are not part of the arguments. A dialog that the FragmentManager recreates
 * therefore has none, and its buttons only close it.
 */
package dorvovia.app1111.UtilsView.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A title, a message and a confirm button, with an optional cancel button. */
class PromptMessageDialog : DialogFragment() {

    /** Callers override the events they care about. */
    interface PromptMessageCallback {
        /**
         * The empty default bodies let an implementer override only the events it needs.
         */
        fun onConfirm() {}
        fun onCancel() {}
        fun onDismiss() {}
    }

    /**
     * A one-method alternative for the confirm button that receives the dialog itself. When both
     * kinds are set, it runs after PromptMessageCallback.onConfirm.
     */
    fun interface Callback {
        fun sureButtonClick(promptMessageDialog: PromptMessageDialog)
    }

    private var promptCallback: PromptMessageCallback? = null
    private var callback: Callback? = null

    companion object {
        private const val TAG = "PromptMessageDialog"

        /** Without button texts the platform's OK / Cancel are shown. */
        @JvmStatic
        fun newInstanceWithDefaultStyle(
            context: Context,
            title: String?,
            message: CharSequence?,
            cancelText: String? = null,
            sureText: String? = null,
            isSingleButton: Boolean = false,
            isCancelable: Boolean = true
        ) = PromptMessageDialog().apply {
            // Missing button texts are filled in from the caller's context here, so the stored
            // texts are never null.
            arguments = bundleOf(
                "title" to title,
                "message" to message,
                "cancelText" to (cancelText ?: context.getString(android.R.string.cancel)),
                "sureText" to (sureText ?: context.getString(android.R.string.ok)),
                "isSingleButton" to isSingleButton
            )
            // Controls dismissal by back press and outside touch. DialogFragment applies it to the
            // dialog it creates.
            this.isCancelable = isCancelable
        }
    }

    /**
     * Both setters return the dialog for chaining, and both kinds of callback can be set at once.
     */
    fun setCallback(callback: PromptMessageCallback) = apply { promptCallback = callback }

    fun setCallback(callback: Callback) = apply { this.callback = callback }

    /**
     * Always uses the same tag.
     */
    fun show(fragmentManager: FragmentManager) = show(fragmentManager, TAG)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getCharSequence("message"))
            .setPositiveButton(args.getString("sureText")) { _, _ ->
                promptCallback?.onConfirm()
                callback?.sureButtonClick(this)
            }
        // onCancel fires only from this button. A close by back press or outside touch reports
        // only onDismiss, and in single-button mode onCancel never fires.
        if (!args.getBoolean("isSingleButton")) {
            builder.setNegativeButton(args.getString("cancelText")) { _, _ -> promptCallback?.onCancel() }
        }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every close, so after a button's onConfirm or onCancel, onDismiss follows.
        super.onDismiss(dialog)
        promptCallback?.onDismiss()
    }
}
