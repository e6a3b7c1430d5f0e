/*
 * Shows a ranked list of users in a RecyclerView, one row per user with a 1-based rank, the name
 * and the score. The list given to the constructor is kept as the backing list. addData appends to
 * it and notifies only the newly added range, so rows already on screen are not rebound. clear
 * empties it.
 */
package com.garbenix.gaming.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbenix.gaming.R
import com.garbenix.gaming.models.User

class HighScoreAdapter(users: List<User>?) : RecyclerView.Adapter<HighScoreAdapter.CryptocurrencieViewHolder>() {

    private var userList: ArrayList<User> = arrayListOf()

    init {
        // The passed list must be a non-null ArrayList. The cast keeps that same instance, so
        // addData and clear also change the caller's list.
        userList = users as ArrayList<User>
    }

    fun addData(users: List<User>) {
        // The old size is read before addAll, so the insert notice starts at the first new row.
        // For example, 5 rows plus 3 new users gives positions 5 to 7.
        val position = userList.size
        userList.addAll(users)
        notifyItemRangeInserted(position, users.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CryptocurrencieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.highscore_list_item, parent, false)
        return CryptocurrencieViewHolder(view)
    }

    override fun getItemCount(): Int = userList.size

    override fun onBindViewHolder(holder: CryptocurrencieViewHolder, position: Int) {
        holder.bind(userList[position], position)
    }

    class CryptocurrencieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textViewName = itemView.findViewById(R.id.textViewName) as TextView
        private val textViewScore = itemView.findViewById(R.id.textViewScore) as TextView
        private val textViewPosition = itemView.findViewById(R.id.textViewPosition) as TextView

        fun bind(user: User, position: Int) {
            // Rows are 0-based in the adapter, so the first row shows "1.".
            textViewPosition.text = "${position + 1}."
            textViewName.text = user.name
            textViewScore.text = "${user.score}"
        }
    }

    fun clear() {
        // Only the backing list is emptied; no change notice is sent here.
        userList.clear()
    }
}
