/*
 * Shows each KeywordData as a row with the typed keyword coloured blue, and forwards taps to the
 * given ItemLstener. The keyword, list and listener are fixed at construction, so new text or new
 * results need a new adapter.
 */
package dorvovia.app1111.view.Search.SearchAdapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.data.JobData.KeywordData
import dorvovia.app1111.InterViewCallback.ItemLstener
import dorvovia.app1111.R
import dorvovia.app1111.databinding.ViewRelatedKeywordItemBinding

/**
 * Keyword suggestions for the typed text, with the typed part coloured. A tap reports the row's
 * position and keyword through ItemListener.
 */
class KeywordAdapter(
    private val context: Context,
    private val keyword: String,
    private val keywordList: ArrayList<KeywordData>?,
    private val itemListener: ItemLstener
) : RecyclerView.Adapter<KeywordAdapter.ViewHolder>() {

    /** Page type code of the caller (56 is the fast-on-job page), handed back with each tap. */
    var layoutType = 0

    override fun getItemCount(): Int = keywordList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ViewRelatedKeywordItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = keywordList?.get(position)?.keyword.orEmpty()
        val spannable = SpannableString(text)
        val index = text.indexOf(keyword, ignoreCase = true)
        // indexOf finds an empty keyword at index 0, hence the emptiness check. Only the first
        // case-insensitive match is coloured: keyword "dev" in "Android Developer" colours indices
        // 8 to 11.
        if (keyword.isNotEmpty() && index != -1) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_color)),
                index, index + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The search icon is hidden on every row.
        holder.binding.searchIcon.visibility = View.GONE
        holder.binding.keyword.text = spannable
        holder.binding.root.setOnClickListener {
            // The position is read at tap time, while text is the value captured at bind.
            // ItemListener gets the keyword first, and ItemDelivery then gets the layout type as a
            // string.
            itemListener.ItemListener(holder.bindingAdapterPosition, text)
            itemListener.ItemDelivery(holder.bindingAdapterPosition, layoutType.toString())
        }
    }

    class ViewHolder(val binding: ViewRelatedKeywordItemBinding) : RecyclerView.ViewHolder(binding.root)
}
