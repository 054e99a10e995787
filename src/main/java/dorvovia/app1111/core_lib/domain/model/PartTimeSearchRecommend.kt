package dorvovia.app1111.core_lib.domain.model

import com.lorderel.api.data.JobPost.BaseOptionType

/** The part-time search preferences the user set: hot categories, saved places and cities. */
data class PartTimeSearchRecommend(
    val hotkeys: List<String> = emptyList(),
    val customAddresses: List<CustomAddress> = emptyList(),
    val cities: List<BaseOptionType> = emptyList(),
) {
    /** A place the user saved, with its coordinates. */
    data class CustomAddress(val name: String = "", val latitude: Double = 0.0, val longitude: Double = 0.0)
}

/** True when nothing is set, so the first-use popup should ask for it. */
val PartTimeSearchRecommend.isEmptySettings: Boolean
    get() = hotkeys.isEmpty() && customAddresses.isEmpty() && cities.isEmpty()
