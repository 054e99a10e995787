/*
 * Shows a list of options with checkboxes and lets the user pick up to maxCount of them. setData
 * must run before the view is created, because onViewCreated builds the menu and its preselection
 * from the fields it fills. On confirm, the picked options go to the callback together with the
 * stored type, and the page goes back.
 */
package dorvovia.app1111.view.Search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.InterViewCallback.SearchCallback
import dorvovia.app1111.R
import dorvovia.app1111.databinding.FragmentSearchOptionChoiceBinding
import dorvovia.app1111.view.JobDetail.DetailAdapter.BottomSheetCheckBoxAdapter

/**
 * Choice of up to maxCount options (job categories here, areas in SearchJobAreaFragment).
 * Confirming hands the choice to the callback with the type code and goes back.
 */
open class SearchJobPositionFragment : SearchBaseFragment() {

    private var binding: FragmentSearchOptionChoiceBinding? = null

    protected var options = ArrayList<BaseOptionType>()
    protected var selected = ArrayList<BaseOptionType>()
    private var callback: SearchCallback? = null
    private var type = 0
    private var maxCount = 0

    fun setData(
        list: ArrayList<BaseOptionType>,
        selectedList: ArrayList<BaseOptionType>,
        callback: SearchCallback,
        type: Int,
        maxCount: Int
    ) {
        options = list
        // The selection is copied, so changes made on this page never alter the caller's list.
        selected = ArrayList(selectedList)
        this.callback = callback
        this.type = type
        this.maxCount = maxCount
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchOptionChoiceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is built once the view has been destroyed.
        val binding = binding ?: return
        // The menu rows carry only `no` and `name`; everything that follows matches options to
        // rows by `no`.
        val menu = ArrayList(options.map { BaseMenuType(it.no, it.name) })
        // The initial ticks are the menu rows whose `no` appears in `selected`. The fourth
        // argument is true only when maxCount is 1.
        val adapter = BottomSheetCheckBoxAdapter(
            baseActivity, menu, ArrayList(menu.filter { m -> selected.any { it.no == m.no } }),
            maxCount == 1, this
        )
        binding.optionList.layoutManager = LinearLayoutManager(baseActivity)
        binding.optionList.adapter = adapter
        val limitText = getTranslatedText(R.string.search_chooseUpTo, maxCount)
        binding.tvSelected.text = limitText
        binding.tvConfirm.text = getTranslatedText(R.string.g_sure)
        binding.tvConfirm.setOnClickListener {
            // The picked options keep the order of `options`, not the order they were ticked in.
            // For example, with options 1, 2 and 3 and ticks on 3 then 1, picked is [1, 3].
            val picked = ArrayList(options.filter { o -> adapter.des.any { it.no == o.no } })
            // A pick over the limit shows the same "up to" text as a warning and keeps the page
            // open. Nothing is handed back in that case.
            if (picked.size > maxCount) {
                showBaseSnackBar(limitText, SnackBarType.WARNING)
                return@setOnClickListener
            }
            callback?.searchPosition(type, picked)
            gotoBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view so the fragment holds no views after this point.
        binding = null
    }
}
