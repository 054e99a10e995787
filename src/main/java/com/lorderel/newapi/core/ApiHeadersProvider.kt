/*
 * Builds the bearer Authorization header map passed to the @HeaderMap parameters of ApiService.
 */
package com.lorderel.newapi.core

/**
 * Headers of the calls that need a signed-in user; AccessTokenAuthenticator rewrites the same
 * Authorization header when it renews the token.
 */
class ApiHeadersProvider {
    fun getAuthenticatedHeaders(accessToken: String): Map<String, String> =
        mapOf("Authorization" to "Bearer $accessToken")
}
