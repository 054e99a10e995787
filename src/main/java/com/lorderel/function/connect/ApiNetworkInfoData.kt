package com.lorderel.function.connect

import java.io.Serializable

/** The URL, send/receive times and bodies of one call, for the slow-call and error logs. */
class ApiNetworkInfoData(
    val apiUrl: String,
    val startTimeStamp: String = "",
    val endTimeStamp: String = "",
    val requestBody: String = "",
    val responseBody: String = "",
) : Serializable
