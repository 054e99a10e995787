/*
 * Declares the member endpoints as suspend Retrofit calls that take the auth headers on each call.
 * It also declares the response types that add a data field to ResponseInfoData. One shared
 * implementation is built lazily from RetrofitFactory with its own client.
 */
package dorvovia.app1111.helper

import com.lorderel.api.data.JobData.ResponseInfoData
import com.lorderel.newapi.core.RetrofitFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The member's collected jobs, their folders and logging out (V6 web API). */
@JvmSuppressWildcards
interface MemberApiService {
    /** body: {"positionID": String} */
    @POST("mobileNetCoreApi/collect/add")
    suspend fun collectJob(@HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): Response<ResponseInfoData>

    /** body: {"positionID": String} */
    @POST("mobileNetCoreApi/collect/delete")
    suspend fun deleteCollectJob(@HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): Response<ResponseInfoData>

    @POST("mobileNetCoreApi/collect/folder/list")
    suspend fun collectFolderList(@HeaderMap headers: Map<String, String>): Response<CollectFolderListResponse>

    /** body: {"folderName": String} */
    @POST("mobileNetCoreApi/collect/folder/create")
    suspend fun createCollectFolder(@HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): Response<CollectFolderResponse>

    /** body: {"positionID": String, "folderId": String} */
    @POST("mobileNetCoreApi/collect/folder/move")
    suspend fun moveCollectFolder(@HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): Response<ResponseInfoData>

    @POST("apiEx/logout")
    suspend fun logout(@HeaderMap headers: Map<String, String>): Response<ResponseInfoData>

    /**
     * data stays null when the answer has none. JobCollectHelper then uses an empty list, or
     * treats a missing created folder as a failure.
     */
    class CollectFolderListResponse(val data: List<JobCollectHelper.JobCollectFolder>? = null) : ResponseInfoData()

    class CollectFolderResponse(val data: JobCollectHelper.JobCollectFolder? = null) : ResponseInfoData()

    companion object {
        // lazy builds the service once, on first use, and is synchronized by default.
        val service: MemberApiService by lazy {
            // callTimeout bounds the whole call, from connecting to reading the body, at 30
            // seconds. A timeout surfaces as an exception from the suspend call.
            val client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()
            RetrofitFactory.createApiRetrofit(client).create(MemberApiService::class.java)
        }
    }
}
