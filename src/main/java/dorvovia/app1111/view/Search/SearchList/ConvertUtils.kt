/*
 * Marks each job of a search-result page with whether the viewer has collected it and whether it
 * is in the application box. It uses the stored corp-and-job status and the application box
 * holder. The jobs are changed in place and the same list is returned.
 */
package dorvovia.app1111.view.Search.SearchList

import android.content.Context
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.data.JobData.CropAndJobStatusData
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.JobListData
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.holder.ApplicationBoxDataHolder

/** Turns job-search answers into the rows the lists show, with the viewer's own states marked. */
class ConvertUtils private constructor(private val context: Context) {

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = ConvertUtils(context.applicationContext ?: context)
    }

    /** The page's jobs, each marked as collected or in the application box as far as known. */
    fun convertJobDataList(data: JobListData): List<JobData> {
        // When no status is stored, isCollected is left as the server sent it.
        val status = DataManager.getInstance(context).getData(DataManagerKey.CORP_AND_JOB) as? CropAndJobStatusData
        return data.jobList.onEach { job ->
            status?.let { job.isCollected = job.positionID in it.collectJobList }
            // A positionID that is not numeric becomes null before it reaches containsJobId.
            job.isDeliverFolder = ApplicationBoxDataHolder.INSTANCE.containsJobId(job.positionID.toIntOrNull())
        }
    }
}
