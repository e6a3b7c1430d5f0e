/*
 * A page that asks the player to follow a studio account on Instagram. The follow button opens the
 * profile and then reveals the OK button. The OK button takes its text from the page or falls back
 * to OK, and it uses the inherited click listener. Without a page the fragment finishes at once.
 * It reuses the invite layout and relabels its invite button as a follow button.
 */
package com.garbenix.gaming.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.garbenix.gaming.R
import com.garbenix.gaming.models.Page
import com.garbenix.gaming.views.TBButton
import kotlinx.android.synthetic.main.fragment_invite.view.*

class InstagramFragment : BaseFragment() {

    companion object {

        fun newInstance(page: Page, nextColor: String): InstagramFragment {
            val fragment = InstagramFragment()
            val bundle = Bundle()
            bundle.putString("color_page", nextColor)
            bundle.putParcelable("mPage", page)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getButtons(): Array<TBButton> {
        return if (requireView().btn != null) {
            arrayOf<TBButton>(requireView().btn)
        } else {
            arrayOf()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mPage != null) {
            // The shared invite layout's button is relabelled for this page.
            requireView().btnInvite.setText(R.string.follow)
            requireView().btnInvite.setOnClickListener {
                follow()
                // This is reached only if follow() returns without throwing.
                requireView().btn.visibility = View.VISIBLE
            }
            requireView().btn.tag = 0
            if (mPage.button != null) {
                requireView().btn.text = mPage.button
            } else {
                requireView().btn.setText(R.string.ok)
            }
            requireView().btn.setOnClickListener(onClickListener)
        } else {
            pageFinished()
        }
    }

    private fun follow() {
        val uri =
            Uri.parse("https://www.instagram.com/example_studio/")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        // Limiting the intent to the Instagram app makes startActivity throw
        // ActivityNotFoundException when that app is missing, which triggers the fallback below.
        likeIng.setPackage("com.instagram.android")
        try {
            startActivity(likeIng)
        } catch (e: ActivityNotFoundException) {
            // The fallback names no package, so any handler of the profile link, such as a
            // browser, can open it.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_studio/")
                )
            )
        }
    }

    override fun getOverviewToInflate(): Int {
        return 0
    }

    override fun getViewToInflate(): Int {
        return R.layout.fragment_invite
    }

    override fun showOverlayView(score: String) {
        if (!TextUtils.isEmpty(score)) {
        }
    }
}
