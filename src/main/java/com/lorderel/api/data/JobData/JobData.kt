/*
 * Defines a job row, a result page, a job kept for after login, and lists of collected and applied
 * IDs. Each type is Serializable and has a default for every property, so an object made without
 * arguments holds empty strings, zeros, false and empty lists.
 */
package com.lorderel.api.data.JobData

import java.io.Serializable

/** A job of a result list, with the viewer's states (read, collected, in the application box). */
class JobData : Serializable {
    var positionID: String = ""
    var position: String = ""
    var companyName: String = ""
    var district: String = ""
    var salary: String = ""
    var salaryCommit: String = ""
    /** "yyyy-MM-dd". */
    var postTime: String = ""
    var isRemind: Boolean = false
    var isRinitiative: Boolean = false
    /**
     * handpickedUrl alone may be null; every other field has a non-null default.
     */
    var handpickedUrl: String? = null
    var role: Int = 0
    var fastOnJobTime: String = ""
    var isRead: Boolean = false
    var isCollected: Boolean = false
    var isDeliverFolder: Boolean = false
}

/** One page of a job search and the number of jobs found in all. */
class JobListData(
    val totalPositionCount: Int = 0,
    val jobList: ArrayList<JobData> = arrayListOf(),
) : Serializable {
    fun totalCount(): Int = totalPositionCount
}

/** A job the user was about to apply for or collect when sent to log in. */
class JobDetailData(
    val positionID: String = "",
    val position: String = "",
    val companyName: String = "",
) : Serializable

/** Jobs the user collected and jobs the user applied for, by their IDs. */
class CropAndJobStatusData(
    val collectJobList: List<String> = emptyList(),
    val applyJobList: List<String> = emptyList(),
) : Serializable
