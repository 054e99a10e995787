package com.lorderel.newapi.model

/** An empty resumeGuid creates a new resume; otherwise that resume is copied under resumeName. */
data class ResumeNameBody(
    val resumeName: String,
    val resumeGuid: String
) : BaseBody()
