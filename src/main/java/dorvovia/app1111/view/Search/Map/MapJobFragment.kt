/*
 * Gives the home job list a header line and a search for one area taken from the device location.
 * provideSearchData checks the location permission, reads the current location and matches it to
 * an area in the stored city list. It then returns a SearchData holding only that area. Each
 * failure writes the failure text to the header and returns null.
 */
package dorvovia.app1111.view.Search.Map

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.R
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.core_lib.utils.LocationMethod
import dorvovia.app1111.view.home.HomeJobListFragment
import dorvovia.app1111.view.home.HomeTab.HomeCustomTabType

/** Jobs near the user: the jobs of the area the current location lies in (no map is drawn). */
class MapJobFragment : HomeJobListFragment() {

    companion object {
        fun newInstance() = MapJobFragment()
    }

    override val tabType = HomeCustomTabType.PART_TIME_HOME_TYPE

    private var locationText: TextView? = null

    /**
     * Registered at construction, as activity result launchers must be. Either of the two
     * permissions being granted is enough to reload.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.containsValue(true)) reload() else locationText?.text = getTranslatedText(R.string.home_locationFailed)
    }

    override fun createHeader(): View = TextView(requireContext()).apply {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        locationText = this
    }

    override suspend fun provideSearchData(): SearchData? {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // With neither permission granted, the request is launched and null is returned; the
        // launcher's callback reloads once a grant arrives.
        if (permissions.none { ContextCompat.checkSelfPermission(baseActivity, it) == PackageManager.PERMISSION_GRANTED }) {
            permissionLauncher.launch(permissions)
            return null
        }
        // A failed location lookup becomes null and ends in the failure branch below.
        val location = LocationMethod.getCurrentLocation(requireActivity()).getOrNull()
        val cityList: ArrayList<BaseOptionType>? = Gson().fromJson(
            PreferenceHelper.cityList, object : TypeToken<ArrayList<BaseOptionType>>() {}.type
        )
        val area: BaseOptionType? = location?.let { Utils.getCurrentAreaFromGPS(baseActivity, it, cityList) }
        if (area == null) {
            locationText?.text = getTranslatedText(R.string.home_locationFailed)
            return null
        }
        // trim drops the leading space when nameB is empty, leaving just the area name.
        locationText?.text = getTranslatedText(R.string.home_nearArea, "${area.nameB} ${area.name}".trim())
        return SearchData().apply { areaList = arrayListOf(area) }
    }
}
