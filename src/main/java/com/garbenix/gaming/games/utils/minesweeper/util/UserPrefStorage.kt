package com.garbenix.gaming.games.utils.minesweeper.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The minesweeper settings, kept in their own SharedPreferences file. Nothing stored means the
 * defaults: vibrate on, for 300 ms.
 */
object UserPrefStorage {
	private const val PREFS_NAME = "minesweeper_prefs"
	private const val KEY_VIBRATE = "vibrate"
	private const val KEY_VIBRATION_DURATION = "vibration_duration"
	private const val DEFAULT_VIBRATE = true
	private const val DEFAULT_VIBRATION_DURATION = 300L

	private fun prefs(context: Context): SharedPreferences =
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

	fun getVibrate(context: Context): Boolean =
		prefs(context).getBoolean(KEY_VIBRATE, DEFAULT_VIBRATE)

	fun getVibrationDuration(context: Context): Long =
		prefs(context).getLong(KEY_VIBRATION_DURATION, DEFAULT_VIBRATION_DURATION)
}
