package dorvovia.app1111.Data

/** A hot-keyword chip of the part-time home: icon, text and the search parameters it applies. */
data class HomePTChip(val chipIconUrl: String, val chipText: String, val param: String)
