/*
 * Declares the answer types of the account and resume calls. Most extend ResponseInfoData and add
 * nothing, so their status and message are nullable and default to null.
 */
package com.lorderel.api.data.JobData

import com.lorderel.api.data.JobPost.BaseOptionType
import java.io.Serializable

/** Answer of an account or resume call that only reports its outcome. */
open class ResponseInfoData(val status: Int? = null, val message: String? = null) : Serializable

/** Answer of opening or closing a resume to employers. */
class BaseResumeResult : ResponseInfoData()

/** The salt of the user's V5 requests. */
class RefreshSaltData(val salt: String = "") : Serializable

/** Why an account is suspended, for the relogin prompt. */
class ExtensionData(val message: String? = null) : Serializable

class MemberInfoData : ResponseInfoData()

class UnderAgeInfoData : ResponseInfoData()

class UserInfoData : ResponseInfoData()

class UserInfoListData : ResponseInfoData()

/**
 * A missing list stays null rather than becoming empty, so readers must check it.
 */
class ResumeListData(val resumeList: List<ResumeData>? = null) : ResponseInfoData()

/** Industries the user hides their resume from. */
class UserBlockTradeListData(val data: List<BaseOptionType>? = null) : ResponseInfoData()

class UserBlockTradeUpdate : ResponseInfoData()
