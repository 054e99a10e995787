/*
 * Fetches the applicant's delivered-job list for the no-quiz page type and returns the
 * repository's ResultHttpData as is, leaving the caller to read it.
 */
package dorvovia.app1111.view.Application

import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.element.UserDeliverJobListPageType

/**
 * 應徵簾-無附帶測驗
 * @param accessToken 應徵者網站access-token
 */
internal suspend fun callApiUserDeliverJobListNoQuiz(accessToken: String): ResultHttpData {
    // A new repository over RetrofitApiManager is built on every call.
    val remoteDataSource = ApiRepository(RetrofitApiManager)
    return remoteDataSource.userDeliverJobList(
        accessToken,
        UserDeliverJobListPageType.NO_QUIZ
    )
}
