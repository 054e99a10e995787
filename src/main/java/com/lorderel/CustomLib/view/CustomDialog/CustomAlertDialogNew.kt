/*
 * Lays out a dialog in code: an optional title, the message, and a right-aligned row with cancel
 * first and confirm second. Both buttons come from one helper that runs the action and then
 * dismisses.
 */
package com.lorderel.CustomLib.view.CustomDialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import dorvovia.app1111.R

/**
 * A message dialog with a title, a message, a confirm and a cancel button. Each button runs its
 * action, if any, and closes the dialog.
 */
class CustomAlertDialogNew(
    context: Context,
    title: String?,
    message: String?,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) : AppCompatDialog(context) {

    private val cancelButton: TextView

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // A null or empty title adds no view at all, while a null message still gets an empty
        // line.
        if (!title.isNullOrEmpty()) root.addView(TextView(context).apply { text = title })
        root.addView(TextView(context).apply { text = message.orEmpty() })
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        // Kept in a field so setSingleConfirmButton can hide it later; the confirm button needs no
        // reference.
        cancelButton = button(context, R.string.g_cancel, padding, onCancel)
        buttons.addView(cancelButton)
        buttons.addView(button(context, R.string.g_sure, padding, onConfirm))
        root.addView(buttons)
        setContentView(root)
    }

    private fun button(context: Context, textRes: Int, padding: Int, action: (() -> Unit)?) =
        TextView(context).apply {
            setText(textRes)
            setPadding(padding, padding, padding, padding)
            // The action runs before dismiss, so it still sees the dialog open. A null action just
            // closes the dialog.
            setOnClickListener {
                action?.invoke()
                dismiss()
            }
        }

    /** With true only the confirm button is offered. */
    fun setSingleConfirmButton(single: Boolean) {
        cancelButton.visibility = if (single) View.GONE else View.VISIBLE
    }
}
