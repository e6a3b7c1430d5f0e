/*
 * Android helpers for the minesweeper code: vibration gated by a user preference, locale lookup
 * and HTML parsing. Each one checks the SDK level so the newer platform API is used where it
 * exists.
 */
package com.garbenix.gaming.games.utils.minesweeper.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Html
import android.text.Spanned
import java.util.Locale

object Helper {
	fun vibrate(context: Context) {
		if (UserPrefStorage.getVibrate(context)) {
			val vibrator = context.getSystemService(
				Context.VIBRATOR_SERVICE
			) as Vibrator
			val millSeconds = UserPrefStorage.getVibrationDuration(context)
			// Below API 26 nothing vibrates, even when the preference is enabled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				vibrator.vibrate(VibrationEffect.createOneShot(millSeconds, VibrationEffect.DEFAULT_AMPLITUDE))
			}
		}
	}
	
	fun getLocale(context: Context): Locale {
		val resources = context.resources
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Picks the first configured locale that the app's assets also provide; the !! throws
			// if none matches.
			val lc = resources.configuration.locales
				.getFirstMatch(resources.assets.locales)
			return lc!!
		} else @Suppress("DEPRECATION") return resources.configuration.locale
	}
	
	fun fromHtml(html: String): Spanned {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
			html, Html.FROM_HTML_MODE_LEGACY
		)
		else
			@Suppress("DEPRECATION") Html.fromHtml(html)
	}
}
