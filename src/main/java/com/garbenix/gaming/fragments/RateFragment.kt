/*
 * Shows a page with a rate button that opens this app's store listing and then reveals a second
 * button for moving on. That second button is labelled from the page or falls back to OK, and its
 * clicks go to the shared onClickListener. newInstance packs the page and the next colour into the
 * arguments bundle. If there is no page, the fragment finishes at once instead of showing
 * anything.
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

class RateFragment : BaseFragment() {
    var isCameraClicked: Boolean = false
    val MY_CAMERA_PERMISSION_CODE = 2000

    override fun getViewToInflate()        = R.layout.fragment_invite
    override fun getOverviewToInflate()    = 0

    /**
     * Returns the btn button as the only entry when the layout has one, otherwise an empty array;
     * view!! throws if this is called before the view exists.
     */
    override fun getButtons(): Array<TBButton> = if (view!!.findViewById<TBButton>(R.id.btn) != null) arrayOf(view!!.findViewById<TBButton>(R.id.btn)!!) else arrayOf()

    /*
     * Lifecycle
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (mPage != null) {
            view!!.findViewById<TBButton>(R.id.btnInvite)!!.setText(R.string.rate)
            view!!.findViewById<TBButton>(R.id.btnInvite)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    rate()
                    // btn becomes visible only after rate() has returned, so the user can go on
                    // once the store has been opened.
                    this@RateFragment.view!!.findViewById<TBButton>(R.id.btn)!!.visibility =  View.VISIBLE
                }
            })
            view!!.findViewById<TBButton>(R.id.btn)!!.setTag(0)
            // A label supplied by the page takes priority; otherwise the string resource for OK is
            // used.
            if (mPage!!.button != null) {
                view!!.findViewById<TBButton>(R.id.btn)!!.setText(mPage!!.button)
            } else {
                view!!.findViewById<TBButton>(R.id.btn)!!.setText(R.string.ok)
            }
            view!!.findViewById<TBButton>(R.id.btn)!!.setOnClickListener(onClickListener)
        } else {
            pageFinished()
        }
    }

    override fun showOverlayView(score: String) {
        TextUtils.isEmpty(score)
    }

    /*
     * Helpers
     */

    private fun rate() {
        // The market: scheme is handled by an installed store app, and the id is this app's own
        // package name.
        val uri = Uri.parse("market://details?id=" + activity?.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // These flags open the store as a separate document and task that is not kept in history,
        // so it does not stay stacked on this app.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // Fall back to the web store page when no market app is installed
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity?.packageName)
                )
            )
        }
    }

    companion object {
        /**
         * The bundle keys "mPage" and "color_page" must match whatever reads these arguments back.
         */
        fun newInstance(page: Page, nextColor: String): RateFragment {
            val fragment = RateFragment()
            val extras = Bundle()
            extras.putString("color_page", nextColor)
            extras.putParcelable("mPage", page)
            fragment.setArguments(extras)
            return fragment
        }
    }
}
