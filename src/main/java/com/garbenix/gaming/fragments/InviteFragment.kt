/*
 * A page that asks the player to invite a friend. The invite button opens the system share chooser
 * with a plain-text invite message and then reveals the OK button. The title is replaced with the
 * invite string. The OK button takes its text from the page or falls back to OK, and it uses the
 * inherited click listener. Without a page the fragment finishes at once.
 */
package com.garbenix.gaming.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.app.ShareCompat
import com.garbenix.gaming.R
import com.garbenix.gaming.models.Page
import com.garbenix.gaming.views.TBButton
import kotlinx.android.synthetic.main.fragment_invite.view.*

class InviteFragment : BaseFragment() {

    val MY_CAMERA_PERMISSION_CODE = 2000
    var isCameraClicked = false

    companion object {

        fun newInstance(page: Page, nextColor: String): InviteFragment {
            val fragment = InviteFragment()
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
            requireView().btnInvite.setOnClickListener {
                inviteFriend()
                // The chooser opens without waiting for a result, so the button appears whether or
                // not anything is shared.
                requireView().btn.visibility = View.VISIBLE
            }
            requireView().btn.tag = 0
            if (mPage.button != null) {
                requireView().btn.text = mPage.button
            } else {
                requireView().btn.setText(R.string.ok)
            }
            requireView().btn.setOnClickListener(onClickListener)
            // This overrides the title set by the base class.
            mTextViewTitle.text = getString(R.string.invite_a_friend)
        } else {
            pageFinished()
        }
    }

    private fun inviteFriend() {
        // When detached, activity is null and nothing is shared, but the click handler still
        // reveals the button.
        activity?.let {
            ShareCompat.IntentBuilder
                .from(it)
                .setText(getActivity()?.getString(R.string.share_invite_text))
                .setType("text/plain")
                .setChooserTitle(getString(R.string.share_via))
                .startChooser()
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
