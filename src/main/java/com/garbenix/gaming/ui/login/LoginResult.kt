package com.garbenix.gaming.ui.login

/**
 * Authentication result : success flag or error message.
 */
data class LoginResult(
        val takeAction: Boolean? = false,
        val success: Boolean = false,
        val error: Int? = null
)
