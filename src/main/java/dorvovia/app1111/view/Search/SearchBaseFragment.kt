/*
 * Shared helpers for the search screens. They cover a location permission check, a dialog that
 * leads to the app's settings, option names joined for display, a watcher that keeps the search
 * bar in step with its text, and a check-box bottom sheet. The sheet overload creates and stores a
 * BottomSheetCheckBoxAdapter, wraps it in a list inside a CustomBottomSheet, and stores that
 * sheet. des reads the stored adapter, so des and customBottomSheet can be read only after that
 * call.
 */
package dorvovia.app1111.view.Search

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.CustomLib.view.CustomBottomSheet.CustomBottomSheet
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.helper.SearchHelper
import dorvovia.app1111.view.JobDetail.DetailAdapter.BottomSheetCheckBoxAdapter

/**
 * Base of the search screens: location permission, option texts, the search bar's state and the
 * check-box bottom sheet.
 */
open class SearchBaseFragment : JobBaseFragment() {

    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Reading this before either setCustomBottomSheet overload has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var customBottomSheet: CustomBottomSheet
        private set

    /**
     * Replaced on every call of the four-argument setCustomBottomSheet, so des always reflects the
     * latest sheet.
     */
    lateinit var bottomSheetCheckBoxAdapter: BottomSheetCheckBoxAdapter

    /** The options ticked in the current check-box sheet. */
    val des: ArrayList<BaseMenuType> get() = bottomSheetCheckBoxAdapter.des

    /** Option lists of the search conditions (salary types and items). */
    val allSearchConditionTypeData get() = SearchHelper.getSearchConditionTypeData()

    /**
     * Kept so that the next setSearchTextChange call can detach it before adding a new watcher.
     */
    private var searchTextWatcher: TextWatcher? = null

    /** Either location permission is enough to look up the current area. */
    fun checkLocationPermission(): Boolean = locationPermissions.any {
        ContextCompat.checkSelfPermission(baseActivity, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Explains that location is refused and offers the app's system settings to allow it. */
    fun displayLocationPermissionDialog() {
        // The negative button has a null listener, so it only closes the dialog.
        AlertDialog.Builder(baseActivity)
            .setMessage(getTranslatedText(R.string.search_locationPermissionMessage))
            .setPositiveButton(getTranslatedText(R.string.search_goToSettings)) { _, _ ->
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", baseActivity.packageName, null))
                )
            }
            .setNegativeButton(getTranslatedText(R.string.g_cancel), null)
            .show()
    }

    /**
     * The chosen options' names joined by ",", or null when there are none. In area lists
     * isShowSearchAll marks a whole county (an option without a county of its own) with "全區",
     * and isShowCurrentLocation puts a district after its county, as the current location gives
     * it ("台北市 中正區").
     */
    fun joinOptionNames(
        list: List<BaseOptionType>?,
        isShowSearchAll: Boolean = false,
        isShowCurrentLocation: Boolean = false
    ): String? {
        if (list.isNullOrEmpty()) return null
        // The display name is nameA translated, or name when nameA is empty; the county is nameB
        // translated. The search-all branch is tested first. So with both flags, an option without
        // a county gets the whole-area suffix, and an option with one reads "county name". In
        // every other case only the name appears. A null or empty list returns null rather than an
        // empty string.
        return list.joinToString(",") { option ->
            val name = getTranslatedText(option.nameA.ifEmpty { option.name })
            val county = getTranslatedText(option.nameB)
            when {
                isShowSearchAll && county.isEmpty() -> name + getTranslatedText(R.string.search_wholeArea)
                isShowCurrentLocation && county.isNotEmpty() -> "$county $name"
                else -> name
            }
        }
    }

    /**
     * Keeps the search bar in step with its text: the clear icon shows only with a keyword, and
     * the bar and its icon are marked selected meanwhile. Calling again replaces the watcher.
     */
    fun setSearchTextChange(
        searchText: TextView,
        removeKeyword: ImageView,
        searchBarImg: ImageView,
        searchKeyword: View
    ) {
        searchTextWatcher?.let { searchText.removeTextChangedListener(it) }
        val update = {
            val hasKeyword = searchText.text.isNotEmpty()
            removeKeyword.isVisible = hasKeyword
            searchBarImg.isSelected = hasKeyword
            searchKeyword.isSelected = hasKeyword
        }
        searchTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = update()
        }.also { searchText.addTextChangedListener(it) }
        // Run once now so the bar matches text that is already present, not only later edits.
        update()
    }

    fun setCustomBottomSheet(sheet: CustomBottomSheet) {
        customBottomSheet = sheet
    }

    /**
     * A sheet of check boxes over [list] with [selected] ticked; the caller sets its title and
     * confirm action and reads [des].
     */
    fun setCustomBottomSheet(
        list: ArrayList<BaseMenuType>,
        selected: ArrayList<BaseMenuType>,
        isSingle: Boolean,
        type: Int
    ) {
        bottomSheetCheckBoxAdapter =
            BottomSheetCheckBoxAdapter(baseActivity, list, selected, isSingle, this)
        val recyclerView = RecyclerView(baseActivity).apply {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = bottomSheetCheckBoxAdapter
        }
        // The dismiss lambda reads customBottomSheet only when pressed, by which time the field
        // holds this new sheet.
        setCustomBottomSheet(
            CustomBottomSheet(baseActivity, type, "", { customBottomSheet.dismiss() }, recyclerView, true)
        )
    }
}
