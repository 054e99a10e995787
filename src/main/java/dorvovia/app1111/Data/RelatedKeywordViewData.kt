package dorvovia.app1111.Data

/** A suggested keyword and the text the user typed, which the row highlights in it. */
data class RelatedKeywordViewData(val keyword: String, val inputKeyword: String)
