/*
 * Checks how RelatedKeywordAdapter colours the typed text in each suggestion and what a tap on a
 * row reports. Two rows are submitted with the typed text "咖啡": the first suggestion contains it
 * twice, the second not at all. Holders come from createViewHolder and bindViewHolder on a
 * detached, themed parent.
 */
package dorvovia.app1111.view.Search.SearchAdapter

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import dorvovia.app1111.Data.RelatedKeywordViewData
import dorvovia.app1111.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The suggestion rows of the keyword overlays (home, resume screens): typed text coloured, a tap gives the suggestion. */
@RunWith(RobolectricTestRunner::class)
class RelatedKeywordAdapterTest {
    @Test
    fun colorsTheFirstTypedOccurrenceAndATapGivesTheWholeSuggestion() {
        val picked = mutableListOf<String>()
        val adapter = RelatedKeywordAdapter(R.drawable.search_gray_16, Color.GRAY, Color.BLUE, object : RelatedKeywordAdapter.OnItemClickListener {
            override fun onItemClick(text: String) { picked += text }
        })
        adapter.submitList(listOf(RelatedKeywordViewData("咖啡店咖啡師", "咖啡"), RelatedKeywordViewData("外送員", "咖啡")))
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val (hit, miss) = (0..1).map { i -> adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, i) } }

        val text = hit.binding.keyword.text as Spanned
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        // Only one span is made, covering 0..2, the first occurrence. The second "咖啡" at 3..5
        // stays uncoloured, and the span uses the third constructor colour (BLUE), not the second
        // (GRAY).
        assertEquals(listOf(Triple(0, 2, Color.BLUE)), spans.map { Triple(text.getSpanStart(it), text.getSpanEnd(it), it.foregroundColor) })
        val missText = miss.binding.keyword.text as Spanned
        // A suggestion without the typed text gets no colour span at all.
        assertEquals(0, missText.getSpans(0, missText.length, ForegroundColorSpan::class.java).size)

        hit.itemView.performClick()
        // The listener gets the whole suggestion, not the typed part.
        assertEquals(listOf("咖啡店咖啡師"), picked)
    }
}
