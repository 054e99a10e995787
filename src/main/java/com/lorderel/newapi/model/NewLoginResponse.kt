/*
 * data holds the logged-in UserData, and stays null when the answer carries none.
 */
package com.lorderel.newapi.model

import com.lorderel.api.data.JobData.UserData

data class NewLoginResponse(
    val status: Int = 0,
    val message: String = "",
    val data: UserData? = null
)
