package com.garbenix.gaming.activities

import com.garbenix.gaming.adapters.HighScoreAdapter

/**
 * File-level private property: one adapter for this file, created once with an empty list.
 */
private var highScoreAdapter: HighScoreAdapter = HighScoreAdapter(arrayListOf())
