/*
 * An Android activity that runs a libGDX game. onCreate builds a default configuration and a date
 * helper bound to this activity, then initialize starts the word game with both.
 */
package com.garbenix.gaming.games;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.garbenix.gaming.games.utils.word.DateUtilImpl;

import word.game.WordGame;

/**
 * Starts the Words Connect game, which makes its calendar dates through DateUtilImpl.
 */
public class AndroidWordLauncher extends AndroidApplication
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		DateUtilImpl dateUtil = new DateUtilImpl();
		// This is set before WordGame is constructed, so the helper already holds this activity
		// when the game receives it.
		dateUtil.context = this;
		initialize(new WordGame(dateUtil), config);
	}
}
