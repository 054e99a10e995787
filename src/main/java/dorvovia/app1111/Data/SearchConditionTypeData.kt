/*
 * Every list defaults to empty and the tip to null, so a screen can build this with only the parts
 * it has.
 */
package dorvovia.app1111.Data

import com.lorderel.api.data.JobPost.BaseMenuType

/**
 * Option lists of the search and resume conditions: salary types with their lowest amounts,
 * the fast-on-job salary types and pay terms, and an optional salary tip.
 */
data class SearchConditionTypeData(
    val salaryTip: String? = null,
    val arrSalaryType: List<SalaryType> = emptyList(),
    val arrSalaryTypeFastOnJob: List<BaseMenuType> = emptyList(),
    val arrSalaryItem: List<BaseMenuType> = emptyList(),
) {
    /**
     * no and des form the option's code and text, like BaseMenuType's pair; min adds that type's
     * lowest amount.
     */
    data class SalaryType(val no: Int, val des: String, val min: Int)
}
