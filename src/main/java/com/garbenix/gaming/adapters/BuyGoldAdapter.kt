/*
 * Binds a list of Constants.GOLD items to item_buy_gold rows that show name, amount, price and
 * image, with the imageViewBest badge shown only for hot items. Each ViewHolder looks up its views
 * once. A tap on a row passes that row's item to the ItemClickListener given through
 * setClickListener, and until one is set, taps do nothing.
 */
package com.garbenix.gaming.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbenix.gaming.R
import com.garbenix.gaming.utls.Constants

class BuyGoldAdapter(val activity: Activity, private val mData:List<Constants.GOLD>
) : RecyclerView.Adapter<BuyGoldAdapter.ViewHolder>() {
    private var TYPE_WIDTH = 0
    private val TYPE_HEIGHT = 1
    private val mInflater: LayoutInflater =
        LayoutInflater.from(activity)
    private var mClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = mInflater.inflate(
            R.layout.item_buy_gold, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every position reports the same type, so all rows share one layout and one holder kind.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_HEIGHT
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val obj = mData[position]
        holder.textView.text = obj.item_name
        holder.tvAmount.text = obj.amount
        holder.textViewPrice.text = obj.price
        holder.image.setImageResource(obj.image)

        // Visibility is set on both branches because a recycled row keeps the state of the item
        // bound to it before.
        holder.imageViewBest.visibility = if (obj.hot) View.VISIBLE else View.GONE

    }


    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        internal var tvAmount: TextView = itemView.findViewById(R.id.tvAmount)
        internal var textView: TextView = itemView.findViewById(R.id.info_text)
        internal var textViewPrice: TextView = itemView.findViewById(R.id.textViewPrice)
        internal var root: View = itemView.findViewById(R.id.root)
        internal var image: ImageView = itemView.findViewById(R.id.image)
        internal var imageViewBest: ImageView = itemView.findViewById(R.id.imageViewBest)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition is read at click time, so the item reported is the one currently
            // bound to this row.
            if (mClickListener != null) mClickListener!!.onItemClick(mData[adapterPosition])
        }
    }

    internal fun setClickListener(itemClickListener:
                         ItemClickListener) {
        this.mClickListener = itemClickListener
    }


    interface ItemClickListener {
        fun onItemClick(game: Constants.GOLD)
    }
}
