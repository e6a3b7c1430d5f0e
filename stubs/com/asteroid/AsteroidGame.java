// Stand-in for the Asteroid game (a libGDX game, not served here): draws nothing.
package com.asteroid;

import com.badlogic.gdx.ApplicationAdapter;

public class AsteroidGame extends ApplicationAdapter {
}
