package com.lorderel.api.data.JobPost

/** An option list file (areas, categories, industries), as a list of options. */
class SearchItemArray : ArrayList<BaseOptionType>()

/** The filter options of the search screens, keyed by filter name. */
class SearchCompanyItemType(val items: Map<String, List<BaseMenuType>>? = null)
