/*
 * Lists strings in a RecyclerView, one inflated row per string, and hands a tapped row's string to
 * onItemClick. onCreateViewHolder inflates a row and looks up its views once, and onBindViewHolder
 * fills them for a position. Nothing here notifies the adapter, so any change to items needs a
 * notify call from outside.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.R

class CameraResultAdapter(
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<String> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a CameraResultViewHolder for every
        // view type.
        holder as CameraResultViewHolder
        val resultText = items[position]
        holder.resultText.text = resultText
        holder.itemLayout.setOnClickListener {
            onItemClick(resultText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.haf_layout_row_camera_item, parent, false)
        return CameraResultViewHolder(view)
    }

    class CameraResultViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val resultText: TextView = itemView.findViewById(de.talnolor.spf.R.id.camera_result)
        val itemLayout: ConstraintLayout = itemView.findViewById(R.id.camera_item_layout)
    }
}
