/*
 * Holds keyword suggestions, hot-keyword chips and subscribed notices. Nested lists default to
 * null, so a reader must check result, parttime and subscribeList before use.
 */
package com.lorderel.api.data.JobData

import java.io.Serializable

/** A keyword suggested for what the user typed. */
class KeywordData(val keyword: String = "") : Serializable

/** The hot keywords offered as chips on the homes. */
class TopKeywordData(val result: Result? = null) : Serializable {
    /**
     * The result holds only a parttime list of chips.
     */
    class Result(val parttime: List<Item>? = null) : Serializable

    /** A chip: its icon, its text and the search parameters it applies. */
    class Item(val imageURL: String = "", val msg: String = "", val params: String = "") : Serializable
}

/** The user's subscribed job notices; each lists its jobs as comma-joined position IDs. */
class NoticeTabListData(val subscribeList: List<Subscribe>? = null) : Serializable {
    class Subscribe(val positionIDs: String? = null) : Serializable
}
