/*
 * Feeds the home's ad carousel from a list of banners, one full-size, centre-cropped image per
 * page. The list is diffed with [DiffItemCallback] when ListAdapter receives a new one, so a
 * banner keeps its page as long as its ad ID stays the same. A tap first reports the page's
 * current position to the listener. It then opens the banner's link, if it has one, with an
 * ACTION_VIEW intent.
 */
package dorvovia.app1111.view.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dorvovia.app1111.Data.HomeAdBannerViewData

/** Pages of the home ad carousel; a tap reports the position and opens the banner's link. */
class HomeAdBannerAdapter(
    private val onItemClickListener: OnItemClickListener
) : ListAdapter<HomeAdBannerViewData, HomeAdBannerAdapter.ViewHolder>(DiffItemCallback()) {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The pager is shown only when there is a banner to show.
        (recyclerView.parent as? View)?.isVisible = currentList.isNotEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        // Glide is tied to the image view, so a recycled page's earlier load gives way to the new
        // one.
        Glide.with(holder.imageView).load(data.imageUrl).into(holder.imageView)
        holder.imageView.setOnClickListener {
            // The position is read when the tap happens rather than captured at bind time, so it
            // stays right after the list changes.
            onItemClickListener.onItemClick(holder.bindingAdapterPosition)
            // An empty link only reports the tap; no activity is started.
            if (data.linkUrl.isNotEmpty()) {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.linkUrl)))
            }
        }
    }

    class DiffItemCallback : DiffUtil.ItemCallback<HomeAdBannerViewData>() {
        /**
         * The same ad ID means the same page; full equality then decides whether the page is
         * redrawn.
         */
        override fun areItemsTheSame(oldItem: HomeAdBannerViewData, newItem: HomeAdBannerViewData) =
            oldItem.adId == newItem.adId

        override fun areContentsTheSame(oldItem: HomeAdBannerViewData, newItem: HomeAdBannerViewData) =
            oldItem == newItem
    }
}
