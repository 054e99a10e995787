/*
 * fromCode scans the entries in order, so a code it does not know, such as 0, gives null instead
 * of an exception.
 */
package com.lorderel.newapi.element

/** Job roles (search type / job role codes) the app tells apart. */
enum class Role(val code: Int) {
    FAST_ON_JOB(23);

    companion object {
        /** The role with [code], or null when the app knows none. */
        fun fromCode(code: Int): Role? = entries.firstOrNull { it.code == code }
    }
}
