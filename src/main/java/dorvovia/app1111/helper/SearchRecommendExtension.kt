/*
 * Converts saved addresses and chosen cities into SearchRecommendLocation entries of a part-time
 * search, and counts the places such a search covers. For example, one location with coordinates
 * and two cities counts as 3.
 */
package dorvovia.app1111.helper

import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.SearchRecommendLocation
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.core_lib.domain.model.PartTimeSearchRecommend

/** How many places the part-time search covers: one per saved address, one per city. */
fun SearchData.getLocationSelectedCount(): Int = searchRecommendLocations.orEmpty()
    .sumOf { it.cities.size + if (it.latitude != null && it.longitude != null) 1 else 0 }

/**
 * Keeps the address's name and coordinates but no cities, so it counts as one place.
 */
fun PartTimeSearchRecommend.CustomAddress.toGpsLocation() =
    SearchRecommendLocation(name = name, latitude = latitude, longitude = longitude)

/** The chosen cities as one search place. */
fun List<BaseOptionType>.toSearchRecommendLocationsCity() =
    SearchRecommendLocation(name = joinToString(",") { it.name }, cities = this)
