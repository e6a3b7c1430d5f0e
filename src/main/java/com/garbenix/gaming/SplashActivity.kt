/*
 * Shows the splash layout, bounces its button into place and, when the button is tapped, opens
 * MainActivity and finishes so Back does not return here.
 */
package com.garbenix.gaming

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.BounceInterpolator
import com.garbenix.gaming.activities.BaseTBActivity
import com.garbenix.gaming.views.TBButton

class SplashActivity : BaseTBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initUser()
        startAnim(findViewById(R.id.btn))
        findViewById<TBButton>(R.id.btn).setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        }
    }

    private fun initUser() {
    }

    private fun startAnim(btn: TBButton) {
        // The button starts 100 pixels above its layout position and drops to 0.
        val animator = ObjectAnimator.ofFloat(btn, "translationY", -100f, 0f)
        animator.duration = 1000
        animator.interpolator = BounceInterpolator()
        // repeatCount counts extra runs, so 100 gives 101 bounces of 1000 ms each, about 101
        // seconds in total.
        animator.repeatCount = 100
        animator.start()
    }

}
