/*
 * Only the public IP is read, and Gson maps the ip field into PublicIp.
 */
package com.lorderel.newapi.core

import retrofit2.http.GET

/**
 * ipify's public-IP lookup (base https://api.ipify.org/); JSON only with format=json.
 */
interface IpifyApi {
    @GET("?format=json")
    suspend fun getPublicIP(): PublicIp

    data class PublicIp(val ip: String)
}
