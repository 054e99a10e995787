package dorvovia.app1111.Data

/** One ad of the home carousel. */
data class HomeAdBannerViewData(val adId: Int, val imageUrl: String, val linkUrl: String)
