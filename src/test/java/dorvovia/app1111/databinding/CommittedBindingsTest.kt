/*
 * Checks that the view bindings inflate with every field bound to a view in the binding's own
 * tree. It also checks that bind() names the missing view when one has been removed. Fields are
 * walked by reflection and checked recursively through nested bindings, against the same root.
 */
package dorvovia.app1111.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import dorvovia.app1111.R
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommittedBindingsTest {
    /**
     * Layouts are inflated under the app theme, so attributes the theme supplies can resolve.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /** Every public field is a view inside [root] (or a nested binding whose views are). */
    private fun assertBound(binding: ViewBinding, root: View) {
        // Only public instance fields are walked; static fields are excluded.
        binding.javaClass.fields.filter { !Modifier.isStatic(it.modifiers) }.forEach { f ->
            val name = "${binding.javaClass.simpleName}.${f.name}"
            when (val v = f.get(binding)) {
                is ViewBinding -> assertBound(v, root)
                is View -> assertTrue(name, generateSequence(v) { it.parent as? View }.any { it === root })
                else -> throw AssertionError("$name = $v")
            }
        }
    }

    @Test
    fun inflateAndBindEveryViewAndNameAMissingOne() {
        val inflates = listOf<(LayoutInflater) -> ViewBinding>(
            ForgetFragmentBinding::inflate, ForgetPage1Binding::inflate, ForgetPage2Binding::inflate,
            MoreJobLayoutBinding::inflate, ViewSearchKeywordBinding::inflate
        )
        inflates.forEach { inflate -> inflate(inflater).let { assertBound(it, it.root) } }

        // A view missing from the root, directly or inside an included page, is named by bind().
        val keyword = ViewSearchKeywordBinding.inflate(inflater)
        // Detaching the view from its parent makes bind() fail to find it under the root.
        keyword.confirmSearchButton.let { (it.parent as ViewGroup).removeView(it) }
        val forget = ForgetFragmentBinding.inflate(inflater)
        // The removed view sits in an included page, so the nested bind() is the one that must
        // name it.
        forget.layoutPage2.chosePhone.let { (it.parent as ViewGroup).removeView(it) }
        listOf(
            { ViewSearchKeywordBinding.bind(keyword.root) } to "confirm_search_button",
            { ForgetFragmentBinding.bind(forget.root) } to "chose_phone"
        ).forEach { (bind, id) ->
            val e = assertThrows(NullPointerException::class.java) { bind() }
            // The message gives the resource's full name, package and type included.
            assertEquals("Missing required view with ID: dorvovia.app1111:id/$id", e.message)
        }
    }
}
