/*
 * Parcelable job summary handed to the delivery page, with a converter from the job detail.
 */
package dorvovia.app1111.Data

import android.os.Parcelable
import com.lorderel.api.data.JobData.JobDetailData
import kotlinx.parcelize.Parcelize

/** A job to apply for on the delivery page. */
@Parcelize
data class DeliveryData(val positionID: String, val position: String, val companyName: String) : Parcelable

/**
 * Copies positionID, position and companyName from JobDetailData, in constructor order.
 */
fun JobDetailData.toDeliveryData() = DeliveryData(positionID, position, companyName)
