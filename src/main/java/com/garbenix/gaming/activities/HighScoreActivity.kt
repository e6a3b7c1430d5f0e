package com.garbenix.gaming.activities

import com.garbenix.gaming.adapters.HighScoreAdapter

/**
 * Module-level property: UserActivity's one adapter, created once with an empty list.
 */
internal var highScoreAdapter: HighScoreAdapter = HighScoreAdapter(arrayListOf())
