/*
 * Lists every Constants.GAME value in a two-column grid and decides, on each tap, whether a game
 * opens at once, is blocked behind the VIP dialog, or waits for a rewarded video. onItemClick does
 * the gating. startVideo stores the chosen game in mGame and shows a video through IronSource, and
 * onRewardedVideoAdClosed later reads mGame and calls startGameActivity. startGameActivity sends a
 * fixed set of games to their own activities and the rest to GameActivity, with the game's type as
 * an extra. Premium users skip all gating; for them the premium button is hidden and no rewarded
 * listener is registered.
 */
package com.garbenix.gaming.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.garbenix.gaming.R
import com.garbenix.gaming.TBApplication
import com.garbenix.gaming.adapters.GameCategoryAdapter
import com.garbenix.gaming.billing.BaseBillingActivity
import com.garbenix.gaming.games.AndroidLauncher
import com.garbenix.gaming.games.AndroidWordLauncher
import com.garbenix.gaming.games.BeePuzzleActivity
import com.garbenix.gaming.games.BlackJackGameActivity
import com.garbenix.gaming.games.BlockPuzzleActivity
import com.garbenix.gaming.games.KnifeActivity
import com.garbenix.gaming.games.LudoGameActivity
import com.garbenix.gaming.games.MagicInspectorActivity
import com.garbenix.gaming.games.MainAsteroidActivity
import com.garbenix.gaming.games.PokerActivity
import com.garbenix.gaming.games.RumbleGameActivity
import com.garbenix.gaming.games.YogaActivity
import com.garbenix.gaming.games.ZumblaActivity
import com.garbenix.gaming.utls.Constants
import com.garbenix.gaming.views.MarginItemDecoration

class GameCategoryActivity : BaseBillingActivity(), GameCategoryAdapter.ItemClickListener,
    RewardedVideoListener {


    /**
     * Game waiting for a rewarded video to close. It is set in startVideo, read in
     * onRewardedVideoAdClosed and not reset in this class, so it holds the last game a video was
     * shown for.
     */
    private var mGame: Constants.GAME? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_category)
        initRecyclerView()
        loadData()
        findViewById<ImageView>(R.id.btn).setOnClickListener {
            onBackPressed()
        }
        // The video listener and the pulsing premium button are set up only for non-premium users.
        // onResume hides the button if premium status turns true later.
        if (!TBApplication.isPremium()) {
            IronSource.setRewardedVideoListener(this)
            findViewById<AppCompatImageView>(R.id.btnPremium).setOnClickListener {
                unlockGames()
            }
            startBounceAnimationForPoints()
        } else {
            findViewById<AppCompatImageView>(R.id.btnPremium).visibility = View.GONE
        }
    }

    private fun startBounceAnimationForPoints() {
        // Pulses the premium button from its current scale to 90 percent over 2000 ms. REVERSE
        // with INFINITE repeats plays the shrink, then the grow back, forever.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<AppCompatImageView>(R.id.btnPremium),
            PropertyValuesHolder.ofFloat("scaleX", 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f)
        )
        animator.duration = 2000
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()

    }

    private fun unlockGames() {
        showVipDialog()
        logEvent("VIP_From", "games")
    }

    override fun onResume() {
        super.onResume()
        // The null check covers a layout without btnPremium. The button is hidden on every resume
        // once isPremium returns true.
        if (findViewById<AppCompatImageView>(R.id.btnPremium) != null && TBApplication.isPremium()) {
            findViewById<AppCompatImageView>(R.id.btnPremium).visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler).apply {
            // The item list is set once in loadData and not changed here, which matches
            // setHasFixedSize(true).
            setHasFixedSize(true)
            addItemDecoration(
                MarginItemDecoration(
                    resources.getDimension(R.dimen.default_padding).toInt()
                )
            )
            this.layoutManager = layoutManager
        }
    }

    private fun loadData() {
        // Copies all enum values in declaration order, so the grid follows the order of
        // Constants.GAME.
        arrayListOf<Constants.GAME>().apply {
            for (game in Constants.GAME.values()) {
                this.add(game)
            }
            initAdapter(this)
        }
    }

    private var gameAdapter: GameCategoryAdapter? = null
    private fun initAdapter(arrayList: ArrayList<Constants.GAME>) {
        gameAdapter = GameCategoryAdapter(this, arrayList)
        // The elvis branch throws when the safe call yields null, so a missing adapter fails at
        // once instead of leaving the grid without clicks.
        gameAdapter?.setClickListener(this) ?: kotlin.run {
            throw NullPointerException()
        }
        findViewById<RecyclerView>(R.id.recycler).adapter = gameAdapter
    }

    override fun onItemClick(game: Constants.GAME) {
        logEvent("game_category", "" + game)
        if (TBApplication.isPremium()) {
            startGameActivity(game)
        } else {
            // A premium-only game needs both isUserExists and isFreeModeEnabledByServer to return
            // true. If either returns false, the VIP dialog and a toast are shown and nothing
            // starts.
            if (game.isPremium) {
                if (!mDataManager.isUserExists()) {
                    showVipDialog()
                    Toast.makeText(
                        this,
                        "This game can be played after becoming a VIP club member",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                } else if (!mDataManager.isFreeModeEnabledByServer()) {
                    showVipDialog()
                    Toast.makeText(
                        this,
                        "This game can be played after becoming a VIP club member",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
            }
            // No video is shown for games with their own ads, or when IronSource has no video
            // ready, so a launch never waits on a video that cannot play.
            if (isAdsInsideGame(game) || !IronSource.isRewardedVideoAvailable()) {
                startGameActivity(game)
            } else {
                // A finished video buys one later launch of a non-forced game, and the flag is
                // cleared on use. Example: a video closed for MINES sets the flag and MINES
                // starts. The next tap on a non-forced game that passes the checks above, such as
                // GAME_2048, then starts at once and clears the flag.
                if (mPref.isVideoWatchedForGame() && !isForced(game)) {
                    mPref.setVideoWatchedForGame(false)
                    startGameActivity(game)
                } else {
                    startVideo(game)
                }
            }
        }
    }

    /**
     * These games show a fresh video on every launch when one is ready, even with the watched flag
     * set, because none of them is in isAdsInsideGame.
     */
    private fun isForced(game: Constants.GAME): Boolean {
        return game == Constants.GAME.UNLUCKY
                || game == Constants.GAME.Asteroid
                || game == Constants.GAME.MINES
    }

    /**
     * Games listed here never trigger a rewarded video from this screen. They still go through the
     * premium check above.
     */
    private fun isAdsInsideGame(game: Constants.GAME): Boolean {
        return game == Constants.GAME.POKER
                || game == Constants.GAME.WORDS_CONNECT
                || game == Constants.GAME.BLOCK_PUZZLE
                || game == Constants.GAME.LUDO
                || game == Constants.GAME.RUMBLE
                || game == Constants.GAME.BLACK_JACK
                || game == Constants.GAME.KNIFE
                || game == Constants.GAME.BEE_PUZZLE
                || game == Constants.GAME.ZUMBLA
                || game == Constants.GAME.YOGA
                || game == Constants.GAME.MAGIC
    }

    private fun startVideo(game: Constants.GAME) {
        logEvent("game_category_video_start", "start video")
        // mGame must be set before the video is shown, because onRewardedVideoAdClosed reads it to
        // know which game to start.
        mGame = game
        IronSource.showRewardedVideo(null)
    }

    private fun startGameActivity(game: Constants.GAME) {
        // Each listed branch logs its own event name before launching. Games not listed fall to
        // else and run inside GameActivity without a log event here.
        when (game) {
            Constants.GAME.UNLUCKY -> {
                logEvent("game_category_unlucky", "started")
                val intent = Intent(this@GameCategoryActivity, AndroidLauncher::class.java)
                startActivity(intent)
            }
            Constants.GAME.WORDS_CONNECT -> {
                logEvent("game_words_connect", "started")
                val intent = Intent(this@GameCategoryActivity, AndroidWordLauncher::class.java)
                startActivity(intent)
            }
            Constants.GAME.Asteroid -> {
                logEvent("game_asteroid", "started")
                val intent = Intent(this@GameCategoryActivity, MainAsteroidActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.POKER -> {
                logEvent("game_poker", "started")
                val intent = Intent(this@GameCategoryActivity, PokerActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.MAGIC -> {
                logEvent("game_magic_inspector", "started")
                val intent = Intent(this@GameCategoryActivity, MagicInspectorActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.BLOCK_PUZZLE -> {
                logEvent("game_block_puzzle", "started")
                val intent = Intent(this@GameCategoryActivity, BlockPuzzleActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.LUDO -> {
                logEvent("game_ludo", "started")
                val intent = Intent(this@GameCategoryActivity, LudoGameActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.RUMBLE -> {
                logEvent("game_rumble", "started")
                val intent = Intent(this@GameCategoryActivity, RumbleGameActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.BLACK_JACK -> {
                logEvent("game_blackjack", "started")
                val intent = Intent(this@GameCategoryActivity, BlackJackGameActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.KNIFE -> {
                logEvent("game_knife", "started")
                val intent = Intent(this@GameCategoryActivity, KnifeActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.BEE_PUZZLE -> {
                logEvent("game_bee", "started")
                val intent = Intent(this@GameCategoryActivity, BeePuzzleActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.ZUMBLA -> {
                logEvent("game_zumbla", "started")
                val intent = Intent(this@GameCategoryActivity, ZumblaActivity::class.java)
                startActivity(intent)
            }
            Constants.GAME.YOGA -> {
                logEvent("game_yoga", "started")
                val intent = Intent(this@GameCategoryActivity, YogaActivity::class.java)
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this@GameCategoryActivity, GameActivity::class.java)
                // GameActivity reads this back with getIntExtra and Constants.GAME.getByValue, so
                // game.type must be a value that getByValue maps back to this game.
                intent.putExtra("game_position", game.type)
                startActivity(intent)
            }
        }
    }

    /**
     * A failed show starts nothing and leaves mGame set, so the user stays on the grid and can tap
     * again.
     */
    override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {}

    override fun onRewardedVideoAdOpened() {}

    /**
     * The watched flag is set whenever the video closes, and onRewardedVideoAdRewarded does
     * nothing. The pending game then starts, if one was stored.
     */
    override fun onRewardedVideoAdClosed() {
        logEvent("game_category_video_end", "onRewardedVideoAdEnded")
        mPref.setVideoWatchedForGame(true)

        mGame?.also {
            startGameActivity(it)
        }
    }

    override fun onRewardedVideoAvailabilityChanged(p0: Boolean) {}

    override fun onRewardedVideoAdStarted() {}

    override fun onRewardedVideoAdEnded() {}

    override fun onRewardedVideoAdRewarded(p0: Placement?) {}

    override fun onRewardedVideoAdClicked(p0: Placement?) {}
}
