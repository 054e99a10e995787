/*
 * Builds the V5 agent and actionfun values by AES-encoding plain name=value text through
 * AesEncryptMethod. Each value carries a ditto stamp taken when it is built.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.ApiAction
import com.lorderel.function.connect.AesEncryptMethod
import java.net.URLEncoder

object ParamsAgentUtil {
    /**
     * The client's identity sent as `agent` next to V5 parameters: platform and app version with
     * a stamp 30 s ahead, AES-encoded like actionfun.
     */
    fun getAgent(): String = AesEncryptMethod.AES_Encode(
        "platform=16&app_version=${RetrofitApiManager.appVersion}&ditto=${System.currentTimeMillis() + 30000}"
    )
}

/**
 * V5 query of an action: actionString and the fields as name=value pairs (values URL-encoded)
 * plus a `ditto` stamp 30 s ahead, AES-encoded under `actionfun`, with the agent.
 */
internal fun v5ActionQuery(action: Int, vararg fields: Pair<String, Any?>): MutableMap<String, String> {
    // actionString always comes first and values are URL-encoded, so keyword "a b" gives
    // keyword=a+b, and a null value gives keyword=.
    val pairs = (listOf("actionString" to ApiAction.getActionString(action)) + fields)
        .map { (name, value) -> "$name=${URLEncoder.encode(value?.toString() ?: "", "UTF-8")}" }
    val params = (pairs + "ditto=${System.currentTimeMillis() + 30000}").joinToString("&")
    // The map already carries agent, so AgentQueryInterceptor adds no second one.
    return hashMapOf("actionfun" to AesEncryptMethod.AES_Encode(params), "agent" to ParamsAgentUtil.getAgent())
}
