/*
 * Holds one work-experience entry, the body that ApiService.editCorpItem sends. Every field starts
 * as an empty string, never null.
 */
package com.lorderel.api.data.JobPost

import java.io.Serializable

/** One work-experience entry of a resume; an empty corp_id marks a new entry. */
class WorkDetailInfo : Serializable {
    var corp_id: String = ""
    var corp_organ: String = ""
    var job_title: String = ""
    var work_start: String = ""
    var work_end: String = ""
    var job_desc: String = ""
}
