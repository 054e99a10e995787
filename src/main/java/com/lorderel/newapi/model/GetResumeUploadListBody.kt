package com.lorderel.newapi.model

/** Carries only the common BaseBody fields; the token goes in the headers. */
class GetResumeUploadListBody : BaseBody()
