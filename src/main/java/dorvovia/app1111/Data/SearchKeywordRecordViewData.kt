package dorvovia.app1111.Data

import android.os.Parcelable
import dorvovia.app1111.core_lib.helper.PreferenceHelper.RecordDataType
import kotlinx.parcelize.Parcelize

/** What the keyword-history page shows, and the result key it answers a chosen keyword under. */
@Parcelize
data class SearchKeywordRecordViewData(val requestKey: String, val recordDataType: RecordDataType) : Parcelable
