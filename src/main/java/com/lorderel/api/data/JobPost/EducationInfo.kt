/*
 * Holds one school entry of a resume. Each Int code is paired with an N-suffixed display text, and
 * the text fields start empty or null.
 */
package com.lorderel.api.data.JobPost

import java.io.Serializable

/** One school entry of a resume: level, status (studying, graduated...), system, school, major. */
class EducationInfo : Serializable {
    var education: Int = 0
    var educationN: String? = null
    var educationUp: Int = 0
    var educationUpN: String? = null
    var educationSystem: Int = 0
    var educationSystemN: String? = null
    var school: String = ""
    var major: String = ""
    var majorN: String? = null
    var majorDes: String = ""
}
