/*
 * A donation page built on the overlay base. It fills up to three answer buttons from the page's
 * answers and sets a price string on the third. It also offers a skip button. Each of the three
 * buttons sends the same "premium" sku to the activity listener's purchaseClicked, shows a
 * thank-you toast and reveals the next button. It also logs a "donation" event with the button's
 * index. Without a page it finishes at once, yet the click handlers are still attached.
 */
package com.garbenix.gaming.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.android.billingclient.api.SkuDetails
import com.garbenix.gaming.R
import com.garbenix.gaming.models.Page
import com.garbenix.gaming.views.TBButton
import kotlinx.android.synthetic.main.fragment_donation.view.*

class DonationFragment : BaseOverlayFragment() {

    private var list: List<SkuDetails?>? = null

    companion object {

        fun newInstance(page: Page, nextColor: String): DonationFragment {
            val fragment = DonationFragment()
            val bundle = Bundle()
            bundle.putString("color_page", nextColor)
            bundle.putParcelable("mPage", page)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getButtons(): Array<TBButton?>? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (mPage != null) {
            // Each answer slot is filled only if that index exists. For example, two answers fill
            // buttons 1 and 2 and leave the third as inflated.
            if (mPage.answers != null && mPage.answers!!.size > 0) {
                setAnswerText(mPage.answers!![0], 0, mTextViewButton1, mTextViewOverlay1, mTextViewOverlayScore1)
                if (mPage.answers!!.size > 1) {
                    setAnswerText(mPage.answers!![1], 1, mTextViewButton2, mTextViewOverlay2, mTextViewOverlayScore2)
                }
                if (mPage.answers!!.size > 2) {
                    setAnswerText(
                        mPage.answers!![2],
                        2,
                        mTextViewButton3,
                        mTextViewOverlay3,
                        mTextViewOverlayScore3
                    )
                    (mTextViewButton3 as TextView).text = getString(R.string.donation_3_price)
                }
                // The skip label is set only when the page has at least one answer.
                requireView().btnNext.text = getString(R.string.skip_donation)
            }
            fixButtonsSize(mTextViewButton1, mTextViewButton2, mTextViewButton3, mTextViewOverlay1, mTextViewOverlay2, mTextViewOverlay3)
        } else {
            pageFinished()
        }
        // This runs in both branches, so the buttons get handlers even after pageFinished.
        setOnClicks()
    }

    private fun setOnClicks() {
        requireView().btn1.setOnClickListener {
            onItemClicked("premium")
            // The event value is the button's 0-based index, logged after the purchase call.
            logEvent("donation", "0")
        }
        requireView().btn2.setOnClickListener {
            onItemClicked("premium")
            logEvent("donation", "1")
        }
        requireView().btn3.setOnClickListener {
            onItemClicked("premium")
            logEvent("donation", "2")
        }
        requireView().btnNext.setOnClickListener {
            pageFinished()
        }
    }

    private fun onItemClicked(sku: String) {
        mActivityFragmentListener.purchaseClicked(sku)
        Toast.makeText(mApp, "Thank you, you are one of a kind :) !", Toast.LENGTH_SHORT).show()
        // After a purchase attempt, the next button is shown so the player can leave the page.
        requireView().btnNext.visibility = View.VISIBLE
    }

    override fun getOverviewToInflate(): Int {
        return 0
    }

    override fun getViewToInflate(): Int {
        return R.layout.fragment_donation
    }

    override fun showOverlayView(score: String) {}
}
