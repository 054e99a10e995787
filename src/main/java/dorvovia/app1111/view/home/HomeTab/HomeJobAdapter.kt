/*
 * Keeps its own [items] and shows them as job cards, subtitle rows or an empty row. While
 * [canLazyLoad] is on, a footer sits at index items.size. [updateList] either appends a
 * continuation of the shown list or replaces it, and reports exact insert and remove ranges rather
 * than a full refresh. Job cards read the applied state from [corpAndJobStatusProvider] at bind
 * time and report taps through [OnJobEventHandle] and the application-box listener, using the
 * position the row holds when tapped. The footer shows either a loading state or a retry that
 * calls the load-more error listener.
 */
package dorvovia.app1111.view.home.HomeTab

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.data.JobData.CropAndJobStatusData
import com.lorderel.api.data.JobData.JobData
import dorvovia.app1111.Data.HomeJobViewData
import dorvovia.app1111.R
import dorvovia.app1111.databinding.ListCollectJobItemBinding

/**
 * The job list of a home: job cards, subtitle rows, an empty row, and a load-more footer that is
 * present while [canLazyLoad] is on.
 */
class HomeJobAdapter(
    private val items: MutableList<HomeJobViewData>,
    private val pixelConvertor: PixelConvertor,
    private val todayConvertor: TodayConvertor,
    private val corpAndJobStatusProvider: CorpAndJobStatusProvider,
    private val textColor: Int,
    private val listBackgroundColor: Int,
    private val listReadBackgroundColor: Int,
    private val collectedDrawable: Drawable?,
    private val uncollectedDrawable: Drawable?,
    private val instantReplyText: String,
    private val urgentText: String,
    private val collectAnimation: ScaleAnimation,
    private val tabType: HomeCustomTabType
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** dp to pixels. */
    fun interface PixelConvertor {
        fun toPixel(dp: Int): Int
    }

    /** A "yyyy-MM-dd" date as the list shows it (today's as "today"). */
    fun interface TodayConvertor {
        fun convert(date: String): String
    }

    /** The user's collected and applied jobs, as currently known. */
    fun interface CorpAndJobStatusProvider {
        fun provide(): CropAndJobStatusData?
    }

    interface OnJobEventHandle {
        /** [isCollect]: true to collect the job, false to remove it from the collection. */
        fun onClickCollect(isCollect: Boolean, position: Int, jobData: JobData)
        fun onClickJobItem(jobData: JobData)
    }

    private var onJobEventHandle: OnJobEventHandle? = null
    private var onLoadMoreErrorClick: (() -> Unit)? = null
    private var onApplicationBoxButtonClick: ((Int, JobData) -> Unit)? = null
    /**
     * Chooses which of the footer's two layouts is visible.
     */
    private var isLoadMoreError = false

    /** Turning it on appends the footer row, turning it off removes it. */
    var canLazyLoad = false
        set(value) {
            // Equal values return early, so no insert or removal is reported twice.
            if (field == value) return
            field = value
            // The footer always sits right after the items, at index items.size.
            if (value) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
        }

    fun setOnJobEventHandle(handle: OnJobEventHandle) {
        onJobEventHandle = handle
    }

    fun setOnLoadMoreErrorClick(listener: () -> Unit) {
        onLoadMoreErrorClick = listener
    }

    fun setOnApplicationBoxButtonClickListener(listener: (Int, JobData) -> Unit) {
        onApplicationBoxButtonClick = listener
    }

    /** Takes effect when the footer is bound next. */
    fun setIsLoadMoreError(isError: Boolean) {
        isLoadMoreError = isError
    }

    /**
     * Shows [list]. A list that continues the shown one appends its new rows (paging); any other
     * replaces the rows. [collectJobIds], when known, set the jobs' collected state.
     */
    fun updateList(list: List<HomeJobViewData>, collectJobIds: Collection<String>?) {
        // Only job rows are touched; a null [collectJobIds] keeps each job's own collected flag.
        collectJobIds?.let { ids ->
            list.filterIsInstance<HomeJobViewData.PartJob>().forEach { it.jobData.isCollected = it.jobData.positionID in ids }
        }
        val oldSize = items.size
        // The append case is a non-empty shown list whose rows equal the start of [list]. For
        // example, with 20 rows shown, a list of 40 that has the same first 20 appends rows 20 to
        // 39.
        if (oldSize > 0 && list.size >= oldSize && list.subList(0, oldSize) == items) {
            items.addAll(list.subList(oldSize, list.size))
            // The kept rows are rebound so that any collected state set above is redrawn.
            notifyItemRangeChanged(0, oldSize)
            notifyItemRangeInserted(oldSize, list.size - oldSize)
        } else {
            items.clear()
            // All old rows are reported removed, then all new rows inserted. An empty list leaves
            // only the footer, if it is on.
            notifyItemRangeRemoved(0, oldSize)
            items.addAll(list)
            notifyItemRangeInserted(0, list.size)
        }
    }

    /**
     * One extra row for the footer while it is on.
     */
    override fun getItemCount() = items.size + if (canLazyLoad) 1 else 0

    /**
     * Any position past the items is the footer.
     */
    override fun getItemViewType(position: Int) = when (items.getOrNull(position)) {
        is HomeJobViewData.PartJob -> TYPE_JOB
        is HomeJobViewData.Subtitle -> TYPE_SUBTITLE
        HomeJobViewData.Empty -> TYPE_EMPTY
        null -> TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_JOB -> JobViewHolder(ListCollectJobItemBinding.inflate(inflater, parent, false))
            TYPE_FOOTER -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_error_item, parent, false)) {}
            else -> object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = pixelConvertor.toPixel(16)
                setPadding(padding, padding, padding, padding)
                setTextColor(textColor)
                // Subtitle rows and the empty row share this text view; only the empty row is
                // centred.
                gravity = if (viewType == TYPE_EMPTY) Gravity.CENTER else Gravity.START
            }) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item means the footer's position.
        when (val item = items.getOrNull(position)) {
            is HomeJobViewData.PartJob -> (holder as JobViewHolder).bind(item.jobData)
            is HomeJobViewData.Subtitle -> (holder.itemView as TextView).text = item.title
            HomeJobViewData.Empty -> (holder.itemView as TextView).setText(R.string.home_resetConditionsTryAgain)
            null -> {
                // The loading and error layouts are shown one at a time; the retry listener is set
                // again on every bind.
                holder.itemView.findViewById<View>(R.id.nextLayout).visibility = if (isLoadMoreError) View.GONE else View.VISIBLE
                holder.itemView.findViewById<View>(R.id.errorLayout).run {
                    visibility = if (isLoadMoreError) View.VISIBLE else View.GONE
                    setOnClickListener { onLoadMoreErrorClick?.invoke() }
                }
            }
        }
    }

    private inner class JobViewHolder(val binding: ListCollectJobItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(job: JobData) {
            val context = binding.root.context
            // False while the status data isn't known yet.
            val isApplied = corpAndJobStatusProvider.provide()?.applyJobList?.contains(job.positionID) == true
            // Jobs that have been read or applied to get the read background.
            binding.root.setCardBackgroundColor(if (job.isRead || isApplied) listReadBackgroundColor else listBackgroundColor)
            binding.jobName.text = job.position
            binding.companyName.text = job.companyName
            binding.companyName.setTextColor(textColor)
            binding.workLocation.text = job.district
            binding.workTreatment.text = job.salary
            // The salary takes the part-time accent colour only on the part-time home.
            binding.workTreatment.setTextColor(ContextCompat.getColor(context,
                if (tabType == HomeCustomTabType.PART_TIME_HOME_TYPE) R.color.part_time_blue_color else R.color.black_text_color_2))
            binding.date.text = todayConvertor.convert(job.postTime)

            // Tags are rebuilt on each bind because the holder is recycled; without clearing, the
            // tags of earlier jobs would pile up.
            binding.tagLayout.removeAllViews()
            if (job.isRinitiative) binding.tagLayout.addView(createTag(instantReplyText))
            if (job.isRemind) binding.tagLayout.addView(createTag(urgentText))

            binding.collectButton.setImageDrawable(if (job.isCollected) collectedDrawable else uncollectedDrawable)
            binding.collectButton.setOnClickListener {
                it.startAnimation(collectAnimation)
                // The requested state is the opposite of the current one, and the position is read
                // when the tap happens.
                onJobEventHandle?.onClickCollect(!job.isCollected, bindingAdapterPosition, job)
            }
            binding.applicationBoxButton.setImageResource(
                if (job.isDeliverFolder) R.drawable.icon_list_application_box_selected else R.drawable.icon_list_application_box)
            binding.applicationBoxButton.setOnClickListener { onApplicationBoxButtonClick?.invoke(bindingAdapterPosition, job) }
            binding.root.setOnClickListener { onJobEventHandle?.onClickJobItem(job) }
        }

        /**
         * Each tag has 8 dp of padding on its right.
         */
        private fun createTag(text: String) = TextView(binding.root.context).apply {
            this.text = text
            setTextColor(textColor)
            setPadding(0, 0, pixelConvertor.toPixel(8), 0)
        }
    }

    companion object {
        private const val TYPE_JOB = 0
        private const val TYPE_SUBTITLE = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_FOOTER = 3
    }
}
