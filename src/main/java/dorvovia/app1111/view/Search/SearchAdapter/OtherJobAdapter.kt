/*
 * Shows a list of job postings as cards, optionally followed by one footer row that either asks
 * the handler for the next page or offers a retry view. The caller switches that footer with
 * setNextFlag and chooses its mode with setNextError. Footer binding and item clicks call back
 * into OnJobListHandle, while clicks on the application-box icon go to the constructor lambda.
 * getGroupName and isItemHeader let outside code group consecutive rows that share the same
 * postTime. All of these read the shared mJobDataList by position, so its order fixes both the row
 * order and the grouping.
 */
package dorvovia.app1111.view.Search.SearchAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.data.JobData.JobData
import com.lorderel.newapi.element.Role
import dorvovia.app1111.InterViewCallback.OnJobListHandle
import dorvovia.app1111.R
import dorvovia.app1111.databinding.ListCollectJobItemBinding
import dorvovia.app1111.helper.JobViewHelper

class OtherJobAdapter(private val mContext: Context, private val mJobDataList: ArrayList<JobData>, private val mHandle: OnJobListHandle?,
                      private val applicationBoxButtonClicked: ((Int, JobData) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Holds 0 or 1 and is added to the data size in getItemCount, so it is the count of footer
     * rows.
     */
    private var mNextFlag = 0
    /**
     * Chooses which footer layout the next binding of the footer shows.
     */
    private var isNextError = false

    init {
        // Starts without a footer until the caller asks for one.
        setNextFlag(false)
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    private fun onItemBindViewHolder(holder: JobViewHolder, position: Int) {
        holder.bind(position)
    }

    private fun onLoadingBindViewHolder(holder: LoadingViewHolder, position: Int) {
        // In error mode only the retry view is shown, and tapping it clears the flag before
        // calling the handler.
        if (isNextError) {
            holder.nextLayout.visibility = View.GONE
            holder.errorLayout.visibility = View.VISIBLE
            holder.errorLayout.setOnClickListener {
                isNextError = false
                mHandle?.onErrorClickHandle()
            }
        } else {
            holder.nextLayout.visibility = View.VISIBLE
            holder.errorLayout.visibility = View.GONE
            // Binding the footer in normal mode is itself the load-more trigger, so it runs each
            // time the footer is bound.
            mHandle?.onLoadMoreHandle()
        }
    }

    fun getGroupName(position: Int): String {
        return mJobDataList[position].postTime
    }

    override fun getItemCount(): Int {
        // For example, 10 jobs with the flag set give 11 rows, and row 10 is the footer.
        return mJobDataList.size + mNextFlag
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the data size is the footer, which matches the single extra row
        // counted in getItemCount.
        return if (position < mJobDataList.size) {
            TYPE_DATA
        } else {
            TYPE_LOADING
        }
    }

    /**
     * A row starts a new group when its postTime differs from the row above. For postTimes A, A,
     * B, positions 0, 1 and 2 give true, false and true. The footer position gives false.
     */
    fun isItemHeader(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        if (position < mJobDataList.size) {
            return mJobDataList[position - 1].postTime != mJobDataList[position].postTime
        }
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A partial update with a payload leaves the row as it is. Only a full bind redraws it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_DATA) {
            // Inflated without a parent, unlike the footer, which is inflated against viewGroup.
            val binding = ListCollectJobItemBinding.inflate(LayoutInflater.from(viewGroup.context))
            JobViewHolder(binding)
        } else {
            val view = mInflater.inflate(R.layout.list_error_item, viewGroup, false)
            LoadingViewHolder(view)
        }
    }

    fun setNextError(isError: Boolean) {
        // Has no effect on screen until the footer is bound again.
        isNextError = isError
    }

    fun setNextFlag(flag: Boolean) {
        mNextFlag = if (flag) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is JobViewHolder) {
            onItemBindViewHolder(holder, position)
        } else {
            onLoadingBindViewHolder(holder as LoadingViewHolder, position)
        }
    }

    private inner class JobViewHolder(val binding: ListCollectJobItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val context: Context = itemView.context

        fun bind(position: Int) {
            // The clicks below use the position captured at bind time, not the holder's current
            // adapter position.
            val data = mJobDataList[position]

            binding.jobName.text = data.position

            binding.companyName.text = data.companyName
            binding.workLocation.text = data.district

            binding.workTreatment.text = JobViewHelper.buildSalaryText(
                context,
                data.salary,
                data.salaryCommit,
                R.color.blue_color
            )


            // When parsing gives null, the date view is left empty.
            binding.date.text = ""
            // Parses postTime as a hyphenated day. A null result leaves the date empty, as cleared
            // above.
            val parsedDate = JobViewHelper.stringToTimestamp(data.postTime, "yyyy-MM-dd")

            // 转换时间戳为格式化日期
            parsedDate?.let { timestamp ->
                val formattedDate = JobViewHelper.timestampToFormattedDate(
                    timestamp,
                    "yyyy/MM/dd",
                    context.getString(R.string.today)
                )
                binding.date.text = formattedDate
            }


            JobViewHelper.setTagLayout(
                binding.tagLayout,
                data.isRemind,
                data.isRinitiative,
                null,
                !data.handpickedUrl.isNullOrEmpty(),
                Role.fromCode(data.role)?.equals(Role.FAST_ON_JOB)==true,
                null,
                data.fastOnJobTime
            )

            // Set read/unread background
            if (!data.isRead) {
                binding.root.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            } else {
                binding.root.setCardBackgroundColor(ContextCompat.getColor(context, R.color.list_read_background))
            }

            // Set collection heart icon
            binding.collectButton.setImageResource(if (data.isCollected ) R.drawable.list_heart_selected else R.drawable.list_heart)


            binding.root.setOnClickListener {
                // Unlike the collect button below, this click assumes a handler was passed in.
                mHandle!!.onClickJobItem(position, data)
            }

            binding.collectButton.setOnClickListener {
                // With no handler, the tap does nothing at all, not even the animation.
                mHandle?.let { handle ->
                    handle.onClickCollect(position, data)
                    val anim = AnimationUtils.loadAnimation(mContext, R.anim.collect_click)
                    binding.collectButton.startAnimation(anim)
                }
            }
            // Set application box icon based on isDeliverFolder
            if (data.isDeliverFolder) {
                binding.applicationBoxButton.setImageResource(R.drawable.icon_list_application_box_selected)
            } else {
                binding.applicationBoxButton.setImageResource(R.drawable.icon_list_application_box)
            }

            binding.applicationBoxButton.setOnClickListener {
                applicationBoxButtonClicked.invoke(position,data)
            }
        }
    }

    private inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mainLayout: FrameLayout
        var nextLayout: ViewGroup
        var errorLayout: ViewGroup

        init {
            mainLayout = itemView.findViewById(R.id.mainLayout)
            nextLayout = itemView.findViewById(R.id.nextLayout)
            errorLayout = itemView.findViewById(R.id.errorLayout)
        }
    }

    companion object {
        private const val TYPE_DATA = 0
        private const val TYPE_LOADING = 1
    }
}
