/*
 * Reuses the position picker for work areas. onCreate replaces its options with the city list
 * stored as JSON in preferences, and when a DataManager key was given it preselects that entry's
 * areas. Both factories pass type 2, and only newInstanceWithMaxCount sets the key.
 */
package dorvovia.app1111.view.Search.Area

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.InterViewCallback.SearchCallback
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.view.Search.SearchJobPositionFragment

/**
 * Choice of work areas among the stored city list; the callback gets type 2 (areas).
 */
class SearchJobAreaFragment : SearchJobPositionFragment() {

    /** DataManager key of a SearchData whose areaList is the current choice. */
    private var dataKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unreadable or absent JSON gives an empty option list instead of an exception.
        options = runCatching {
            Gson().fromJson<ArrayList<BaseOptionType>>(
                PreferenceHelper.cityList, object : TypeToken<ArrayList<BaseOptionType>>() {}.type
            )
        }.getOrNull() ?: ArrayList()
        // The areas are copied into a new list, so changing the choice leaves the stored
        // SearchData untouched. A missing entry, or one that is not a SearchData, keeps the
        // default selection.
        dataKey?.let { key -> (mDataManager.getData(key) as? SearchData)?.let { selected = ArrayList(it.areaList) } }
    }

    companion object {
        private const val TYPE_AREA = 2

        @JvmStatic
        fun newInstance(list: ArrayList<BaseOptionType>, maxCount: Int, callback: SearchCallback) =
            SearchJobAreaFragment().apply { setData(ArrayList(), list, callback, TYPE_AREA, maxCount) }

        @JvmStatic
        fun newInstanceWithMaxCount(callback: SearchCallback, dataKey: String, maxCount: Int) =
            newInstance(ArrayList(), maxCount, callback).apply { this.dataKey = dataKey }
    }
}
