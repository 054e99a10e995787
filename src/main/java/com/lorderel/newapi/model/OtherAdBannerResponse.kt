/*
 * Every field is nullable, and Gson leaves a missing success flag, list or banner field as null,
 * so callers have to check each one before using it.
 */
package com.lorderel.newapi.model

data class OtherAdBannerResponse(
    val isSuccess: Boolean? = null,
    val data: List<Data>? = null
) {
    /** One banner set and its banners */
    data class Data(
        val dataList: List<Banner>? = null
    ) {
        data class Banner(
            val adId: Int? = null,
            val imageUrl: String? = null,
            val linkUrl: String? = null
        )
    }
}
