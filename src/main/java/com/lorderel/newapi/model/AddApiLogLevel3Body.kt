package com.lorderel.newapi.model

/** A slow API call: its ApiNetworkInfoData parts and the device. */
data class AddApiLogLevel3Body(
    val apiUrl: String?,
    val startTimeStamp: String?,
    val endTimeStamp: String?,
    val requestBody: String?,
    val responseBody: String?,
    val deviceName: String,
    val system: String
) : BaseBody()
