/*
 * Parcelable, so either case can travel in fragment arguments; each case carries only what its
 * entry point has, namely education info after registering or a proposed name from the resume
 * list.
 */
package dorvovia.app1111.Data

import android.os.Parcelable
import com.lorderel.api.data.JobPost.EducationInfo
import kotlinx.parcelize.Parcelize

/** Where the simplified-resume form is opened: right after registering, or from the resume list. */
sealed class CreateSimplifiedResumeViewData : Parcelable {
    @Parcelize
    data class Register(val educationInfo: EducationInfo) : CreateSimplifiedResumeViewData()

    /**
     * MainActivity fills resumeName with a numbered default name for the new resume.
     */
    @Parcelize
    data class ResumeMain(val resumeName: String) : CreateSimplifiedResumeViewData()
}
