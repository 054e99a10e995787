/*
 * Fetches the applicant's delivered-job list for the quiz page type, differing from the no-quiz
 * call only in the page type passed.
 */
package dorvovia.app1111.view.Application

import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.element.UserDeliverJobListPageType

/**
 * 應徵簾-附帶測驗
 * @param accessToken 應徵者網站access-token
 */
internal suspend fun callApiUserDeliverJobListQuiz(accessToken: String): ResultHttpData {
    val remoteDataSource = ApiRepository(RetrofitApiManager)
    // The result comes back unparsed to the caller.
    return remoteDataSource.userDeliverJobList(
        accessToken,
        UserDeliverJobListPageType.QUIZ
    )
}
