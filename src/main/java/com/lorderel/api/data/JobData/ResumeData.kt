/*
 * Models a resume and its steps. resumeStep starts empty, and a ResumeStep made without arguments
 * is step 0 and not finished.
 */
package com.lorderel.api.data.JobData

import java.io.Serializable

/** A resume: its key, its name and the state of its steps. */
class ResumeData : Serializable {
    var resumeGuid: String? = null
    var resumeName: String? = null
    var resumeStep: ArrayList<ResumeStep> = arrayListOf()
}

/** One step of a resume (basic data, education, conditions...) and whether it is filled in. */
class ResumeStep(val step: Int = 0, val isFinished: Boolean = false) : Serializable
