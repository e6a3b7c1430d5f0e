/*
 * Shows a full-screen, title-less dialog that lists every Constants.GOLD entry in a three-column
 * grid and passes item clicks to the listener given by the caller. onCreate sets the layout, casts
 * the host activity to the game listener and logs a screen event. It then builds the grid's layout
 * manager and spacing before the adapter is created and attached. Two seconds after the adapter is
 * attached, the grid scrolls down 100 pixels.
 */
package com.garbenix.gaming.views

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbenix.gaming.R
import com.garbenix.gaming.TBApplication
import com.garbenix.gaming.adapters.BuyGoldAdapter
import com.garbenix.gaming.utls.Constants
import com.unlucky.main.Unlucky

class BuyGoldDialog(val activity: Activity, val itemClickListener: BuyGoldAdapter.ItemClickListener) : Dialog(activity) {

    private var gameAdapter: BuyGoldAdapter? = null

    protected var mActivityFragmentListener: Unlucky.ActivityGameListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_buy_gold)
        // The nullable cast still throws ClassCastException if the activity does not implement
        // Unlucky.ActivityGameListener, so every host activity must implement it.
        mActivityFragmentListener = (activity as Unlucky.ActivityGameListener?)

        initViews()
        TBApplication.logEvent("BUY_GOLD_SCREEN", "");
        val window = this.window
        // Called after setContentView so that the window fills the whole screen and does not wrap
        // the layout.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private fun initViews() {
        initRecyclerView()
        loadData()
    }

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(activity, 3)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.setHasFixedSize(true)
        val itemDecorator = MarginItemDecoration(recyclerView.resources.getDimension(R.dimen.default_padding).toInt())

        recyclerView.addItemDecoration(itemDecorator)
        recyclerView.layoutManager = layoutManager
    }

    private fun loadData() {
        val list = ArrayList<Constants.GOLD>()
        // Items appear in the order the enum declares its constants, three per row.
        for (gold in Constants.GOLD.values()) {
            list.add(gold)
        }
        initAdapter(list)
    }

    private fun initAdapter(arrayList: ArrayList<Constants.GOLD>) {
        gameAdapter = BuyGoldAdapter(activity, arrayList)
        gameAdapter?.setClickListener(itemClickListener)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.adapter = gameAdapter

        // The Handler is bound to the looper of the thread that runs onCreate, which is the main
        // thread here, so the delayed scroll runs on the UI thread.
        Handler().postDelayed({
            findViewById<RecyclerView>(R.id.recycler).scrollBy(0, 100);
        }, 2000)

    }


}
