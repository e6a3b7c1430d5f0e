package com.garbenix.gaming.ui.login.data.model

/**
 * A generic class that holds a value with its loading status.
 */
sealed class Result<out T> {

    /**
     * T is bounded by Any, so a Success never carries null data.
     */
    data class Success<out T : Any>(val data: T) : Result<T>()
    /**
     * Typed as Result<Nothing>, so through the out variance one Error fits a Result of any T.
     */
    data class Error(val exception: Exception) : Result<Nothing>()

    override fun toString(): String = when (this) {
        is Success<*> -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
    }

}
