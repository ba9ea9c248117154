/*
 * Tells DiffUtil how to match and compare grid items between two lists.
 */
package app.grid

import androidx.recyclerview.widget.DiffUtil

class GridDiffCallback : DiffUtil.ItemCallback<GridChildData>() {

    /**
     * If a participant's PanelSize changes, DiffUtil treats it as a different item and replaces
     * the tile rather than rebinding it.
     */
    override fun areItemsTheSame(oldItem: GridChildData, newItem: GridChildData): Boolean {
        return oldItem.participant.id == newItem.participant.id
                && oldItem.type
            .ordinal == newItem.type.ordinal
    }

    /**
     * Compares only the video and audio flags, so a change elsewhere, such as the name, does not
     * trigger a rebind.
     */
    override fun areContentsTheSame(oldItem: GridChildData, newItem: GridChildData): Boolean {
        return oldItem.participant.id == newItem.participant.id
                && oldItem.participant.videoEnabled == newItem.participant.videoEnabled
                && oldItem.participant.audioEnabled == newItem.participant.audioEnabled
    }
}
