package com.lorderel.newapi.core

import java.security.MessageDigest

/**
 * Folds a set of flags into one value, e.g. {1, 4} gives 5.
 */
fun getBitwiseOr(kind: Set<Int>): Int = kind.fold(0) { acc, flag -> acc or flag }

/**
 * uploadCheck of a PDF upload: SHA-512 (lower-case hex) of upload time, file name and the
 * mobileNetCoreApi key, so the server can tell the upload comes from the app.
 */
fun getHashValueForUploadResume(currentTime: Long, fileName: String): String =
    MessageDigest.getInstance("SHA-512")
        .digest("$currentTime$fileName${ApiConfig.getMobileNetCoreApiForSHA512Key()}".toByteArray())
        .joinToString("") { "%02x".format(it) }
