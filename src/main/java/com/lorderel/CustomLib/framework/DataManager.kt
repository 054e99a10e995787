/*
 * Keeps values under string keys in one process-wide instance, reached through getInstance. Every
 * access is synchronized on that instance, so screens on different threads see each other's
 * writes.
 */
package com.lorderel.CustomLib.framework

import android.content.Context

/** In-memory key/value store that the screens share for the life of the process. */
class DataManager private constructor() {
    private val data = HashMap<String, Any>()

    @Synchronized
    fun getData(key: String): Any? = data[key]

    /** Stores [value] under [key]; null removes the key. */
    @Synchronized
    fun setData(key: String, value: Any?) {
        if (value == null) data.remove(key) else data[key] = value
    }

    @Synchronized
    fun removeData(key: String) {
        data.remove(key)
    }

    companion object {
        private val instance = DataManager()

        /**
         * The context is ignored, and every call returns the same instance.
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun getInstance(context: Context): DataManager = instance
    }
}
