/*
 * Shows a premium offer as a full-screen DialogFragment. onCreateDialog supplies a title-less
 * Dialog whose window fills the screen, and onCreateView inflates the offer layout, fills in the
 * cached price, starts a confetti stream and asks the host activity to play a sound. The host
 * activity is captured in onAttach. It receives the "premium" purchase request and is told to stop
 * the sound on dismissal, after which any listener set through setOnDismissListener is notified.
 * Opening the screen, leaving it and buying are each logged with the cached username.
 */
package com.garbenix.gaming.views

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.garbenix.gaming.R
import com.garbenix.gaming.TBApplication
import com.garbenix.gaming.activities.BaseActivity
import com.garbenix.gaming.callbacks.ActivityFragmentListener
import com.garbenix.gaming.callbacks.OnDialogDismissListener

import kotlin.jvm.JvmStatic

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class VIPDialog : DialogFragment() {

    /**
     * How long, in milliseconds, the confetti keeps emitting, which is 30 seconds. Each particle
     * lives 2 seconds.
     */
    private val ANIMATION_DURATION = 30000L
    var imageViewBack: ImageView? = null
    var btnBuy: Button? = null
    var viewKonfetti: KonfettiView? = null
    private var onDialogDismissListener: OnDialogDismissListener? = null
    /**
     * Set only when the fragment attaches to a BaseActivity. makeSound and onDismiss dereference
     * it with !!, so the host must be a BaseActivity that implements ActivityFragmentListener.
     */
    protected var mActivityFragmentListener: ActivityFragmentListener? = null

    var textViewPrice: TextView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mActivityFragmentListener = activity as ActivityFragmentListener?
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(points: Int): VIPDialog {
            val fragment: VIPDialog = VIPDialog()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // This empty FrameLayout gives the dialog match-parent content. DialogFragment later
        // installs the view returned by onCreateView into this dialog.
        val frameLayout: FrameLayout? =
            activity?.let { FrameLayout(it) }
        frameLayout?.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val dialog = activity?.let { Dialog(it) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (frameLayout != null && dialog != null) {
            dialog.setContentView(frameLayout)
        }
        // Set after setContentView so that the dialog window stretches to the full width and
        // height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return dialog!!
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view = inflater.inflate(R.layout.fragment_premiu, container, false)

        // initViews must run first, because setPrice and startAnimation use the views it finds,
        // and startAnimation dereferences viewKonfetti with !!.
        initViews(view)
        setPrice()
        startAnimation(view)
        makeSound()
        val dataCache = TBApplication.mAppComponent.dataCacheManager()
        TBApplication.logEvent("VIP_SCREEN", "" + dataCache.user.username);
        return view
    }

    private fun initViews(v: View?) {
        if (v != null) {
            imageViewBack = v.findViewById<ImageView>(R.id.imageViewBack)
            btnBuy = v.findViewById<Button>(R.id.btnBuy)
            viewKonfetti = v.findViewById<KonfettiView>(R.id.viewKonfetti)
            textViewPrice = v.findViewById<TextView>(R.id.textViewPrice)
        }
    }

    private fun setPrice() {

        val dataCache = TBApplication.mAppComponent.dataCacheManager()
        val new_price = dataCache.price
        // The price text is replaced only when the cached price is non-null and not "0". For
        // example, "4.99" gives "Only $4.99/Month" plus the trial line. Otherwise the layout's own
        // text stays.
        if (new_price != null && !new_price.equals("0")) {
            if (textViewPrice != null) {
                textViewPrice?.text = "Only $"+new_price+"/Month \n 3 days FREE Trial!"
            }
        }
    }

    private fun startAnimation(v: View?) {
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The screen width in pixels sets how far the emitter line spans.
        val parentWidth = displayMetrics.widthPixels


        // The emitter is a horizontal line at y = -50, from x = -50 to the screen width plus 50,
        // just above the top edge. It sends 50 particles per second in any direction from 0 to 359
        // degrees for the full animation duration.
        viewKonfetti!!.build().addColors(Color.RED, Color.YELLOW, Color.MAGENTA)
            .setDirection(0.0, 359.0)
            .setSpeed(0.5f, 0.5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(8, 3f))
            .setPosition(-50f, parentWidth + 50f, -50f, -50f)
            .stream(50, ANIMATION_DURATION);
    }

    private fun makeSound() {
        mActivityFragmentListener!!.makeSound(com.garbenix.gaming.R.raw.champions)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so the buttons found there already exist.
        setOnClicks()
    }

    private fun setOnClicks() {

        imageViewBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dataCache = TBApplication.mAppComponent.dataCacheManager()
                TBApplication.logEvent("VIP_left", "" + dataCache.user.username);
                // Dismissing the dialog leads to onDismiss, which stops the sound.
                dismiss()
            }
        })

        // Buying does not dismiss the dialog. The purchase is handed to the host activity with the
        // product key "premium".
        btnBuy?.setOnClickListener {
            val dataCache = TBApplication.mAppComponent.dataCacheManager()
            TBApplication.logEvent("VIP_Buy", "" + dataCache.user.username);
            if (mActivityFragmentListener != null) {
                mActivityFragmentListener?.purchaseClicked("premium")
            }
        }

    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnDismissListener(onDismissListener: OnDialogDismissListener) {
        onDialogDismissListener = onDismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the sound started in makeSound. A dialog that the system recreated has no dismiss
        // listener.
        mActivityFragmentListener!!.stopSound()
        // Notified only after the host has been told to stop the sound.
        onDialogDismissListener?.onDismissDialog()
    }
}
