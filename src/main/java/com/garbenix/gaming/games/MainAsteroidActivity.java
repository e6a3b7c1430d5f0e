/*
 * An Android activity that runs a libGDX game: onCreate calls the superclass first, then
 * initialize with a default configuration and a new AsteroidGame.
 */
package com.garbenix.gaming.games;

import android.os.Bundle;

import com.asteroid.AsteroidGame;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Starts the Asteroid game.
 */
public class MainAsteroidActivity extends AndroidApplication
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// initialize creates the libGDX view and makes it this activity's content.
		initialize(new AsteroidGame(), config);
	}
}
