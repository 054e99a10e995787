/*
 * Holds endpoint constants, mostly production and test base-URL pairs, plus two timeout values,
 * and exposes three native functions that return key and header strings. The native library is
 * loaded in the object's initializer.
 */
package com.lorderel.newapi.core

object ApiConfig {

    const val READ_TIMEOUT: Long = 30
    const val CALL_TIMEOUT: Long = 30

    const val BASE_URL_V5 = "https://api.jobportal.example/mobile/"
    const val BASE_URL_V5_TEST = "http://192.168.1.234/mobile/"
    const val BASE_URL_V6 = "https://webapi.jobportal.example/"
    const val BASE_URL_V6_TEST = "https://webapitest.jobportal.example/"
    const val BASE_URL_DATA_SCIENCE = "https://datascience-alb-chatbot.jobportal.example/"
    const val BASE_URL_DATA_SCIENCE_TEST = "https://datasciencealb.jobportal.example/"
    const val BASE_URL_I18N = "https://api.jobapp.example/"
    const val BASE_URL_I18N_TEST = "https://uat-api.jobapp.example/"
    const val BASE_URL_I18N_UPLOAD = "https://upload.jobapp.example/"
    const val BASE_URL_I18N_UPLOAD_TEST = "https://uat-upload.jobapp.example/"
    const val BASE_URL_DATA_SCIENCE_AI_ASSISTANT = "https://assistant-gateway.jobportal.example/prod/"

    const val AMAZON_URL = "https://gateway.jobportal.example/"
    const val PARAM_API_URL = "https://www.jobportal.example/includesU/tCodeMenu/data/"


    // Native library that supplies the keys returned by the external functions below
    init {
        // Reads of const values are inlined by the compiler and do not run this block; calling an
        // external function does, so the library loads before any native call.
        System.loadLibrary("talentjni")
    }

    /**
     * This function has no Kotlin body, so the loaded library must provide it or the call fails
     * with UnsatisfiedLinkError.
     */
    external fun getI18nSecurityKey(): String

    external fun getDataScienceAIAssistantHeader(): String

    external fun getMobileNetCoreApiForSHA512Key(): String
}
