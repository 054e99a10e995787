/*
 * Makes a deep copy by writing the data to JSON and reading it back with one shared Gson, so
 * nested objects are new as well. getInstance returns a single instance made on first use.
 */
package dorvovia.app1111.view.newResume.data

import com.google.gson.Gson
import com.lorderel.api.data.JobData.JobConditionsData

/**
 * Deep copies of resume data, so a form edits its own copy until it saves.
 */
class CopyData private constructor() {

    private val gson = Gson()

    fun copyConditionsData(data: JobConditionsData): JobConditionsData =
        gson.fromJson(gson.toJson(data), JobConditionsData::class.java)

    companion object {
        private val copyData by lazy { CopyData() }

        @JvmStatic
        fun getInstance(): CopyData = copyData
    }
}
