package dorvovia.app1111.Data

/** A suggested changed search: its heading, its search parameters and how many jobs it finds. */
data class ChangeConditionData(val title: String, val searchMap: Map<String, Any>, val count: Int)
