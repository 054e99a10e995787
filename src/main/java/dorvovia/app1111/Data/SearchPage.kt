package dorvovia.app1111.Data

/** Paging cursor of a job list: the next page to fetch and the rows per page. */
data class SearchPage(var pageIndex: Int, var pageSize: Int)
