package dorvovia.app1111.Data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Texts of a two-button alert dialog; the messages may carry spans. */
@Parcelize
data class CustomAlertDialogViewData(
    val title: String,
    val message: CharSequence,
    val messageExtra: CharSequence,
    val positiveButtonText: String,
    val negativeButtonText: String,
) : Parcelable
