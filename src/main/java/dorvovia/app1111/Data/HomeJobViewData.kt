/*
 * Sealed, so a when over a row must cover job rows, the empty state and subtitles, with no else
 * branch needed.
 */
package dorvovia.app1111.Data

import com.lorderel.api.data.JobData.JobData

/** A row of the home job list. */
sealed class HomeJobViewData {
    /**
     * One job row wrapping the full JobData.
     */
    data class PartJob(val jobData: JobData) : HomeJobViewData()

    /** The list found nothing. */
    data object Empty : HomeJobViewData()

    /** A heading between the user's own results and suggested ones. */
    data class Subtitle(val title: String) : HomeJobViewData()
}
