/*
 * Parcelable seed for the resume detail page: guid and name only, built from a ResumeData.
 */
package dorvovia.app1111.Data

import android.os.Parcelable
import com.lorderel.api.data.JobData.ResumeData
import kotlinx.parcelize.Parcelize

/** What the resume detail page shows before its own data arrives. */
@Parcelize
data class ResumeDetailDefaultViewData(val resumeGuid: String, val resumeName: String) : Parcelable

/**
 * A null resumeGuid or resumeName becomes an empty string, so the page always gets non-null
 * values.
 */
fun ResumeData.convertToResumeDetailDefaultViewData() =
    ResumeDetailDefaultViewData(resumeGuid.orEmpty(), resumeName.orEmpty())
