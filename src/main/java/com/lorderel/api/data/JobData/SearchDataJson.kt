/*
 * Builds the search request parameters from a SearchData. Each set criterion becomes one string
 * key, lists become comma-joined codes, and hot keys and locations are joined with "|". The
 * defaults from SearchData (empty text, type 0, xjt "-1", null or empty lists) produce no key.
 */
package com.lorderel.api.data.JobData

import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import org.json.JSONObject

/**
 * The criteria as the search APIs take them: only the criteria that are set, lists as
 * comma-joined codes. A null [SearchData] gives an empty object.
 */
fun SearchData?.toJSONObject(): JSONObject {
    val json = JSONObject()
    this ?: return json
    // Skipping null and empty values keeps unset criteria out of the object instead of sending an
    // empty string.
    fun put(key: String, value: String?) {
        if (!value.isNullOrEmpty()) json.put(key, value)
    }
    // Maps each item to its no; areas with no 3 and 5 give "3,5". An empty or null list gives "",
    // which put then drops.
    fun codes(list: List<Any>?) = list.orEmpty().joinToString(",") {
        when (it) {
            is BaseOptionType -> it.no.toString()
            is BaseMenuType -> it.no.toString()
            else -> it.toString()
        }
    }
    put("kw", keyword)
    if (type != 0) put("role", type.toString())
    put("area", codes(areaList))
    put("duty", codes(dutyList))
    put("trade", codes(tradeList))
    put("mrt", workToMRTDistance)
    if (xjt != "-1") put("xjt", xjt)
    put("other", codes(otherFilterType))
    put("sDate", fastOnJobSDate)
    put("eDate", fastOnJobEDate)
    put("sTime", fastOnJobSTime)
    put("eTime", fastOnJobETime)
    put("salaryType", codes(fastOnJobSalaryType))
    put("salaryItem", codes(salaryItem))
    put("hotkey", searchRecommendHotkeyList.orEmpty().joinToString("|") { it.params })
    // A location with both coordinates becomes "lat,lon", otherwise its city codes. A point at
    // 1.5, 2.5 followed by cities 7 and 9 gives "1.5,2.5|7,9".
    put("location", searchRecommendLocations.orEmpty().joinToString("|") { loc ->
        if (loc.latitude != null && loc.longitude != null) "${loc.latitude},${loc.longitude}" else codes(loc.cities)
    })
    advancedData?.let { a ->
        put("sr0", a.salaryRangeStart)
        put("sr1", a.salaryRangeEnd)
        a.salaryData?.let { put("st", it.no.toString()) }
        put("workTime", codes(a.workTimeTypeList))
        put("exp", codes(a.experienceTypeList))
        put("lang", codes(a.langList))
        put("character", codes(a.characterList))
        put("vacation", codes(a.vacationTypeList))
        put("edu", codes(a.educationTypeList))
        put("major", codes(a.majorList))
    }
    return json
}
