/*
 * RecyclerView adapter listing push channels by name, each row with a delete button. Rows are
 * inflated in onCreateViewHolder and filled in onBindViewHolder from models, and each delete click
 * goes to DispatchingClickListener2 with the holder and its model.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LifecycleOwner as ScreenLifecycleOwner
import talnolor.PushChannel as PushChannelModel

import de.talnolor.android.R

class PushChannelAdapter(
    val context: Context,
    val lifecycleOwner: ScreenLifecycleOwner,
    modelList: ArrayList<PushChannelModel>
) : RecyclerView.Adapter<PushChannelAdapter.ChannelViewHolder>() {

    /**
     * The same list object as modelList, not a copy, so the caller's changes show after a notify
     * call.
     */
    val models: MutableList<PushChannelModel> = modelList

    override fun getItemCount(): Int = models.size

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val model = models[position]

        holder.nameView.text = model.name
        // Each bind sets a new listener, replacing the one for the model this recycled holder
        // showed before.
        holder.deleteButton.setOnClickListener(DispatchingClickListener2(12, holder, model))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.haf_view_push_channel_entry, parent, false)
            .let { ChannelViewHolder(it) }

    inner class ChannelViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Lets code holding only the view holder reach its owning adapter.
         */
        val adapter: PushChannelAdapter = this@PushChannelAdapter

        // Ids come from de.talnolor.spf.R while the layout is from de.talnolor.android.R; both must
        // resolve to views in that layout or findViewById fails.
        val nameView: TextView = itemView.findViewById(de.talnolor.spf.R.id.text_push_channel_name)

        val deleteButton: ImageButton = itemView.findViewById(de.talnolor.spf.R.id.btn_push_delete_channel)
    }
}
