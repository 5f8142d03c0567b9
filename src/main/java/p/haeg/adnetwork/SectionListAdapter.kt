/*
 * Shows DashboardSection items in a RecyclerView, inflating one section_item LinearLayout per
 * section. setSections replaces the whole list and redraws it. Each bound holder gets a callback
 * that also redraws every row.
 */
package p.haeg.adnetwork

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R

@SuppressLint("NotifyDataSetChanged")
class SectionListAdapter : RecyclerView.Adapter<SectionViewHolder>() {

    private val sections = mutableListOf<DashboardSection>()

    fun setSections(sections: List<DashboardSection>) {
        // Copies into the internal list, so later changes to the caller's list are not seen until
        // setSections is called again.
        this.sections.clear()
        this.sections.addAll(sections)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.section_item, parent, false) as LinearLayout
        return SectionViewHolder(v)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections[position]) {
            notifyDataSetChanged()
        }
    }
}
