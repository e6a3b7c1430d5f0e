/*
 * Hosts one game fragment chosen by the game_position extra. loadGame maps that number to a
 * Constants.GAME and sets the title from it. It then hands a game-mode fragment to changeFragment,
 * which fades the fragment into fragment_container. The action bar's up arrow and the image button
 * both lead back.
 */
package com.garbenix.gaming.activities

import android.os.Bundle
import android.transition.Fade
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garbenix.gaming.R
import com.garbenix.gaming.callbacks.ActivityFragmentListener
import com.garbenix.gaming.games.Game2048Fragment
import com.garbenix.gaming.games.GameSnakeFragment
import com.garbenix.gaming.games.MinesFragment
import com.garbenix.gaming.games.TicTacToeFragment
import com.garbenix.gaming.models.Page
import com.garbenix.gaming.utls.Constants

class GameActivity : BaseTBActivity(),ActivityFragmentListener {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // GameCategoryActivity puts game.type here. Without the extra, 0 is used and mapped
        // through getByValue like any other value.
        val position = intent.getIntExtra("game_position", 0)
        loadGame(position)
        findViewById<ImageView>(R.id.btn).setOnClickListener {
            onBackPressed()
        }
    }

    private var currentFragment: Fragment? = null
    private fun loadGame(position: Int) {
        Constants.GAME.getByValue(position).also {
            findViewById<TextView>(R.id.textViewTitle).text = it.game_name
            // Only four games have fragments here. Any other value only sets the title and leaves
            // the container empty. MINES is built without a color and also hides the top
            // RelativeLayout.
            when (it) {
                Constants.GAME.GAME_2048 -> {
                    changeFragment(
                        Game2048Fragment.newInstance(null, arrayColors[0]).setIsGameModeOn()
                    )
                }
                Constants.GAME.TIC_TAC_TOE -> {
                    changeFragment(
                        TicTacToeFragment.newInstance(null, arrayColors[0]).setIsGameModeOn()
                    )
                }
                Constants.GAME.SNAKE -> {
                    changeFragment(
                        GameSnakeFragment.newInstance(null, arrayColors[0]).setIsGameModeOn()
                    )
                }
                Constants.GAME.MINES -> {
                    changeFragment(
                        MinesFragment.newInstance().setIsGameModeOn()
                    )
                    hideTopRelative()
                }
                else -> {
                }
            }
        }
    }

    private fun hideTopRelative() {
        findViewById<RelativeLayout>(R.id.relative).visibility = View.GONE
    }

    override fun switchFragment(page: Page, color: String?) {
        super.switchFragment(page, color)
    }

    private fun changeFragment(fragment: Fragment){
        currentFragment = fragment
        // The fade waits 150 ms and then runs for 150 ms, so the new game is fully shown about 300
        // ms after the transaction runs.
        val fade = Fade()
        fade.startDelay = 150
        fade.duration = 150
        fragment.enterTransition = fade
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container,fragment)
        // commitAllowingStateLoss lets the replace go through even after the activity state is
        // saved. The cost is that the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }
}
