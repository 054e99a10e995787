/*
 * Shows related search keywords, optionally with a start icon and with the first match of the
 * typed text coloured differently. Items arrive through ListAdapter's submitted list. A tap passes
 * the keyword string back through OnItemClickListener. Icon, text colour and highlight colour are
 * fixed per adapter, and only the keyword data changes per row.
 */
package dorvovia.app1111.view.Search.SearchAdapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dorvovia.app1111.Data.RelatedKeywordViewData
import dorvovia.app1111.databinding.ViewRelatedKeywordItemBinding

class RelatedKeywordAdapter(
    @DrawableRes private val startIcon: Int? = null,
    @ColorInt private val textColor: Int,
    @ColorInt private val inputKeywordTextColor: Int? = null,
    private val itemClickListener: OnItemClickListener
) : ListAdapter<RelatedKeywordViewData, RelatedKeywordAdapter.ViewHolder>(
    DiffItemCallback()
) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewRelatedKeywordItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ViewRelatedKeywordItemBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, itemClickListener: OnItemClickListener) {
            val data = getItem(position)

            // Handle startIcon visibility
            if (startIcon != null) {
                binding.searchIcon.visibility = View.VISIBLE
                binding.searchIcon.setImageResource(startIcon)
            } else {
                binding.searchIcon.visibility = View.GONE
            }

            // Set text color
            binding.keyword.setTextColor(textColor)

            // Set keyword
            val keyword = data.keyword
            val inputKeyword = data.inputKeyword
            // Without a highlight colour the keyword is shown as plain text.
            if (inputKeywordTextColor != null) {
                val spannable = SpannableString(keyword)
                // Matches only the first, case-sensitive occurrence. For keyword "java developer"
                // and input "java", the span covers characters 0 to 4.
                val index = keyword.indexOf(inputKeyword)
                if (index != -1) {
                    spannable.setSpan(ForegroundColorSpan(inputKeywordTextColor),
                        index,
                        index + inputKeyword.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                binding.keyword.text = spannable
            } else {
                binding.keyword.text = keyword
            }

            // Set click listener
            binding.root.setOnClickListener {
                // Passes the full keyword, not the typed part.
                itemClickListener.onItemClick(keyword)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(text: String)
    }

    /**
     * Identity and content both use equality, so an edited item counts as one removed and one
     * inserted, not as a change.
     */
    class DiffItemCallback : DiffUtil.ItemCallback<RelatedKeywordViewData>() {
        override fun areItemsTheSame(oldItem: RelatedKeywordViewData, newItem: RelatedKeywordViewData): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: RelatedKeywordViewData, newItem: RelatedKeywordViewData): Boolean {
            return oldItem == newItem
        }
    }
}
