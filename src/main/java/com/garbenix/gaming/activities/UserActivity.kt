/*
 * Shows the high-score list, lets the player earn points by watching a rewarded video, and unlocks
 * the no-ads version when a promotion code typed by the player matches one read from Firebase. On
 * create it sets up the recycler, registers itself with mDataManager and requests the scores. The
 * scores come back through onFinishLoading, are sorted and go into highScoreAdapter. The pulsing
 * freePoints button starts an IronSource rewarded video, and the reward callback stores points
 * through mPref and pushes the score through mDataManager. A long press on the title reads the
 * code once and then opens the entry dialog.
 */
package com.garbenix.gaming.activities

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import com.garbenix.gaming.R
import com.garbenix.gaming.callbacks.OnFinishLoadUserListener
import com.garbenix.gaming.models.User
import kotlinx.android.synthetic.main.activity_highscore.*

class UserActivity : BaseTBActivity(), OnFinishLoadUserListener, RewardedVideoListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The synthetic views btn, freePoints, textView and recycler come from this layout, so
        // they can only be used after this call.
        setContentView(R.layout.activity_highscore)

        initializeRecycler()
        loadData()

        btn.setOnClickListener { view -> finish() }

        freePoints.setOnClickListener { view -> showVideo() }

        // Long press on the title opens the promotion code dialog
        textView.setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(p0: View?): Boolean {
                getPromotionCode()
                return true
            }
        })

        startBounceAnimationForPoints()

        // Registers this activity to receive the rewarded-video callbacks implemented below.
        IronSource.setRewardedVideoListener(this)
    }

    private fun startBounceAnimationForPoints() {
        // Scales freePoints from its current size down to 0.9 over 2 seconds, then back up,
        // repeating without end, which gives a steady pulse.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            freePoints, PropertyValuesHolder.ofFloat("scaleX", 0.9f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f)
        )
        animator.duration = 2000
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.start()
    }

    private fun initializeRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = linearLayoutManager
    }

    private fun loadData() {
        // The listener is attached before the request so that a result that arrives is passed to
        // onFinishLoading.
        mDataManager.attachHighScoreListener(this)
        mDataManager.getHighScore()
        initAdapter()
    }

    private fun initAdapter() {
    }

    override fun onBackPressed() {
        finish()
    }

    // No scores stored yet gives a null list, shown as an empty one.
    override fun onFinishLoading(users: List<User>?) {
        val c = Comparator<User> { u1, u2 -> u2.score.compareTo(u1.score) }
        // Sorts highest score first, so scores 5, 12, 8 become 12, 8, 5; the fallback repeats the
        // same comparison, so equal scores keep their incoming order because sortedWith is stable.
        val sortedUsers = users.orEmpty().sortedWith(Comparator { u1, u2 -> c.compare(u1, u2).takeIf { it != 0 } ?: u2.score!!.compareTo(u1.score!!) })


        highScoreAdapter.addData(sortedUsers)
        recycler.adapter = highScoreAdapter
    }

    fun showVideo() {
        logEvent("highscore_video_start", "start video")
        IronSource.showRewardedVideo(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        highScoreAdapter.clear()
        // Clears the listener set in loadData so that results no longer target this finished
        // activity.
        mDataManager.attachHighScoreListener(null)
    }

    override fun onRewardedVideoAvailabilityChanged(isAvailable: Boolean) {

    }

    override fun onRewardedVideoAdClosed() {
        logEvent("highscore_video_start", "start video")
    }

    override fun onRewardedVideoAdStarted() {

    }

    override fun onRewardedVideoAdRewarded(p0: Placement?) {
        // Points are credited only once the video has earned its reward, not when it is closed.
        mPref.setUserPoints(10)
        // The two checks are independent: a non-empty stored user id triggers updateScore, and an
        // existing user also triggers setUserScore, so either, both or neither may be called.
        if (!TextUtils.isEmpty(mPref.getUserId())) {
            mDataManager.updateScore()
        }
        if (mDataManager.isUserExists()) {
            mDataManager.setUserScore()
        }
        Toast.makeText(this, "You have just earned 10 points!", Toast.LENGTH_LONG).show()
    }

    override fun onRewardedVideoAdShowFailed(p0: IronSourceError?) {

    }

    override fun onRewardedVideoAdClicked(p0: Placement?) {

    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoAdEnded() {

    }

    private fun enterPromotionalCode(string:String) {
        val builder = AlertDialog.Builder(this)
        val editTextName1 = EditText(this)
        editTextName1.hint = "Promotion"
        editTextName1.setPadding(5, 0, 5, 0)
        builder.setTitle("Please enter code value")
        builder.setView(editTextName1)

        // The field is wrapped in a vertical LinearLayout, and the second setView replaces the
        // first as the dialog content.
        val lay = LinearLayout(this)
        lay.orientation = LinearLayout.VERTICAL
        lay.addView(editTextName1)
        builder.setView(lay)

        builder.setPositiveButton("Submit") { di, _ ->
            val text = editTextName1.text.toString()
            if (TextUtils.isEmpty(text))
                Toast.makeText(baseContext, "Please add a value", Toast.LENGTH_LONG).show()
            else {
                // Only the trimmed input is compared, case-sensitively, with the fetched code: for
                // code ABC, " ABC " matches but "abc" does not, and a mismatch shows no message.
                if (text.trim() == string){
                    Toast.makeText(baseContext, "Success! Please restart game.", Toast.LENGTH_LONG).show()
                    mPref.setNoAdsVersion()
                    di.dismiss()
                }
            }
        }
        builder.setNegativeButton("Cancel") {
            di, _ -> di.cancel()
        }
        builder.show()
    }

    private fun getPromotionCode(){
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference( "settings")
            .child("highscore")
            .child("premium")
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val value = dataSnapshot.getValue(object : GenericTypeIndicator<String>() {} )
                // The fetched value becomes the expected code for the dialog, and the listener is
                // removed after this single read.
                enterPromotionalCode(value!!)
                myRef.removeEventListener(this)
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }
}
