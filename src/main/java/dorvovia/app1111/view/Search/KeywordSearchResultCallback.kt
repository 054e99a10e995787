/*
 * Reads rtnData as an array and keeps only its KeywordData entries; anything else, null included,
 * yields an empty list. The entries are copied into a new ArrayList for getKeywordResult.
 */
package dorvovia.app1111.view.Search

import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData

/**
 * Hands the keyword suggestions of getKeywordsList to the fast-on-job page; a failed or empty
 * answer gives an empty list, which hides the suggestions.
 */
class KeywordSearchResultCallback(private val fragment: SearchFastOnJobFragment) : ConnectListener {
    override fun onResult(resultHttpData: ResultHttpData) {
        val list = (resultHttpData.rtnData as? Array<*>)?.filterIsInstance<KeywordData>().orEmpty()
        fragment.getKeywordResult(ArrayList(list))
    }
}
