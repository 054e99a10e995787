/*
 * talentjni stand-in: a local replacement for the app's native key library (libtalentjni).
 * It implements ApiConfig's three `external` functions and returns the values of environment
 * variables shared with the local server; it holds no key of its own (unset gives "").
 *   getI18nSecurityKey()               <- TALENTJNI_I18N_SECURITY_KEY
 *   getDataScienceAIAssistantHeader()  <- TALENTJNI_AI_ASSISTANT_HEADER
 *   getMobileNetCoreApiForSHA512Key()  <- TALENTJNI_SHA512_KEY
 */
#include <jni.h>
#include <stdlib.h>

static jstring env_string(JNIEnv *env, const char *name)
{
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_lorderel_newapi_core_ApiConfig_getI18nSecurityKey(JNIEnv *env, jobject self)
{
    return env_string(env, "TALENTJNI_I18N_SECURITY_KEY");
}

JNIEXPORT jstring JNICALL
Java_com_lorderel_newapi_core_ApiConfig_getDataScienceAIAssistantHeader(JNIEnv *env, jobject self)
{
    return env_string(env, "TALENTJNI_AI_ASSISTANT_HEADER");
}

JNIEXPORT jstring JNICALL
Java_com_lorderel_newapi_core_ApiConfig_getMobileNetCoreApiForSHA512Key(JNIEnv *env, jobject self)
{
    return env_string(env, "TALENTJNI_SHA512_KEY");
}
