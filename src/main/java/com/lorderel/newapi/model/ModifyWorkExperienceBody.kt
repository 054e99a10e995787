package com.lorderel.newapi.model

import com.lorderel.api.data.JobPost.WorkDetailInfo

/** The whole work-experience list of a resume, replacing the stored one. */
data class ModifyWorkExperienceBody(
    val resumeGuid: String,
    val detailCorpList: List<WorkDetailInfo>
) : BaseBody()
