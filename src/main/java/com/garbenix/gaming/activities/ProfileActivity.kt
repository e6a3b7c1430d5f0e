/*
 * Shows the player's profile: VIP status, completed level, points and username, read from
 * mDataManager, mPref and TBApplication through BaseBillingActivity. For non-premium users,
 * tapping the VIP area opens showVipDialog. That dialog also opens at once when the activity is
 * launched with the "vipFLOW" extra. Premium users get VIP styling and a sound-and-confetti
 * celebration on tap. onDismissDialog rechecks premium status, so a purchase made in the dialog
 * switches the screen to VIP while it is still open. The points row opens UserActivity when a
 * high-score name is stored, and otherwise asks for the name first.
 */
package com.garbenix.gaming.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.garbenix.gaming.R
import com.garbenix.gaming.TBApplication
import com.garbenix.gaming.billing.BaseBillingActivity
import com.garbenix.gaming.models.User
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ProfileActivity  : BaseBillingActivity() {
    private lateinit var mUser: User
    var vip_flow: Boolean = false
    private val ANIMATION_DURATION: Long = 30000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        // Set by a caller that wants the purchase dialog shown straight away. It defaults to false
        // when the extra is absent.
        vip_flow = intent.getBooleanExtra("vipFLOW", false)

        mUser = mDataManager.user

        if (TBApplication.isPremium()) {
            this.setUserVIPUI()
        } else {

            findViewById<ImageView>(R.id.imageViewVIP)
                .setOnClickListener { showVipDialog() }
            findViewById<RelativeLayout>(R.id.linVIP)
                .setOnClickListener { showVipDialog() }
        }

        // Concatenating with "" turns the number into text. Passing a bare Int to setText would be
        // read as a string resource id.
        findViewById<TextView>(R.id.textViewCompleted)
            .setText("" + mDataManager.currentLevel.level)
        findViewById<TextView>(R.id.textViewScore)
            .setText("" + mPref.userPoints)

        // With no username, the hint is hidden and the row instead opens LoginActivity without
        // waiting for a result.
        if (!TextUtils.isEmpty(mUser.username)) {
            findViewById<TextView>(R.id.textViewUsername)
                .setText(mUser.username)
        } else {
            findViewById<TextView>(R.id.textViewUserNameHint)
                .setVisibility(View.INVISIBLE)
            findViewById<LinearLayout>(R.id.linUsername)
                .setOnClickListener {
                    startActivity(
                        Intent(
                            this@ProfileActivity,
                            LoginActivity::class.java
                        )
                    )
                }
        }
        findViewById<LinearLayout>(R.id.linlay1)
            .setOnClickListener {
                logEvent("points_clicked", "points")
                if (!TextUtils.isEmpty(mPref.name)) {
                    startActivity(
                        Intent(
                            this@ProfileActivity,
                            UserActivity::class.java
                        )
                    )
                } else {
                    chooseNameDialog()
                }
            }

        if(vip_flow) {
            showVipDialog()
        }

        val btn = findViewById<ImageView>(R.id.btn)
        btn.setOnClickListener { finish() }
    }

    /**
     * Replaces the VIP icon with the premium one and rebinds the VIP row's click listener,
     * overwriting the dialog listener set for non-premium users. Calling it again just reapplies
     * the same text, colours and listener.
     */
    private fun setUserVIPUI() {
        findViewById<TextView>(R.id.textViewVIPStatus)
            .setText(getString(R.string.active))
        findViewById<TextView>(R.id.titleVIP)
            .setTextColor(resources.getColor(R.color.primary))
        findViewById<TextView>(R.id.textViewVIPStatus)
            .setTextColor(resources.getColor(R.color.primary))
        findViewById<ImageView>(R.id.imageViewVIP)
            .setImageResource(R.drawable.vip)
        findViewById<ImageView>(R.id.imageViewVIP)
            .setVisibility(View.INVISIBLE)
        findViewById<ImageView>(R.id.imageViewPremium)
            .setVisibility(View.VISIBLE)
        findViewById<RelativeLayout>(R.id.linVIP)
            .setOnClickListener {
                // Each tap stops the current sound, then starts the champions clip and a fresh
                // confetti stream.
                stopSound()
                makeSound(R.raw.champions)
                startAnimation()
            }
    }

    private fun startAnimation() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val viewKonfetti = findViewById<KonfettiView>(R.id.viewKonfetti)
        viewKonfetti.build()
            .addColors(Color.GREEN, Color.YELLOW, Color.MAGENTA)
            .setDirection(0.0, 359.0)
            .setSpeed(0.5f, 0.5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(8, 3f))
            .setPosition((-50f), (screenWidth + 50f), -50f, -50f)
            .stream(50, ANIMATION_DURATION)
    }

    private fun chooseNameDialog() {
        val builder = AlertDialog.Builder(this)
        val editTextName = EditText(this)
        editTextName.setHint("E.g Julius Caesar")
        editTextName.setPadding(5, 0, 5, 0)
        builder.setTitle("Choose your high score name")
        builder.setView(editTextName)
        val linearLayout = LinearLayout(this)
        linearLayout.setOrientation(LinearLayout.VERTICAL)
        linearLayout.addView(editTextName)
        // This second setView replaces the first one, so the dialog shows the EditText wrapped in
        // a vertical LinearLayout.
        builder.setView(linearLayout)
        builder.setPositiveButton(
            "Submit"
        ) { dialog, which ->
            val name = editTextName.getText().toString()
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(baseContext, "Please add a valid name", Toast.LENGTH_LONG)
                    .show()
            } else if (name.length > 15 || name.length < 1) {
                Toast.makeText(
                    baseContext,
                    "name cannot exceed 15 characters",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // A valid name is stored in preferences and handed on through updateScoreFromName.
                // The dialog closes after Submit in every branch, so a rejected name means tapping
                // the points row again.
                mPref.name = name
                mDataManager.updateScoreFromName(this@ProfileActivity)
            }
        }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        builder.show()
    }

    /**
     * Runs when the base class's dialog closes; if a purchase made the user premium, the screen
     * switches to VIP and plays the celebration sound.
     */
    override fun onDismissDialog() {
        super.onDismissDialog()
        if(TBApplication.isPremium()) {
            stopSound();
            setUserVIPUI();
            makeSound(R.raw.champions)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        stopSound()
        // Clears the inherited player reference once sound has stopped, so the destroyed activity
        // no longer holds it.
        mediaPlayer = null
    }
}
