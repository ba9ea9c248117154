/*
 * Shows each GridChildData as a DyteVideoPeer tile in a RecyclerView grid and diffs submitted
 * lists with GridDiffCallback. The item's PanelSize ordinal serves as the view type, and
 * onCreateViewHolder turns it back into a PanelSize to size the new tile. As a result, holders are
 * reused only for items of the same size. Binding refreshes the tile with the item's participant,
 * and recycling empties the tile's video container.
 */
package app.grid

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dyte.io.uikit.molecules.DyteVideoPeer

class GridAdapter :
    ListAdapter<GridChildData, GridAdapter.GridViewHolder>(GridDiffCallback()) {

    /**
     * RecyclerView pools holders by view type, so a tile sized for one PanelSize is not rebound to
     * an item of another size.
     */
    override fun getItemViewType(position: Int): Int {
        val itemData = getItem(position)
        return itemData.type.ordinal
    }

    /**
     * Sizes come from the parent at creation time and use integer division. A 1080x1920 parent
     * gives HalfWidthHalfHeight 540x960 and HalfWidthThirdHeight 540x640. Reused holders keep these sizes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view: DyteVideoPeer = DyteVideoPeer(parent.context)
        // Reverses the ordinal that getItemViewType returned back into the enum, so the view type
        // and the panel size stay in step.
        val panelSize = PanelSize.values()[viewType]
        when (panelSize) {
            PanelSize.FullWidthFullHeight -> view.layoutParams =
                GridLayoutManager.LayoutParams(parent.width, parent.height)
            PanelSize.FullWidthHalfHeight -> view.layoutParams =
                GridLayoutManager.LayoutParams(parent.width, parent.height / 2)
            PanelSize.HalfWidthFullHeight -> view.layoutParams =
                GridLayoutManager.LayoutParams(parent.width / 2, parent.height)
            PanelSize.HalfWidthHalfHeight -> view.layoutParams =
                GridLayoutManager.LayoutParams(parent.width / 2, parent.height / 2)
            PanelSize.HalfWidthThirdHeight -> view.layoutParams =
                GridLayoutManager.LayoutParams(parent.width / 2, parent.height / 3)
            PanelSize.FullWidthThirdHeight -> view.layoutParams =
                GridLayoutManager.LayoutParams(parent.width, parent.height / 3)
        }


        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {

        println("DyteMobileClient | GridRecyclerAdapter onBindViewHolder ")
        val item = getItem(position)
        val child = item.participant
        println("DyteMobileClient | ViewHolder bind " + child.name)


        // The holder may be a reused one, so each bind sets z and hands refresh the participant at
        // this position, replacing whoever the tile showed before.
        holder.videoPeer.z = 10F
        holder.videoPeer.refresh(child)


    }

    override fun onViewRecycled(holder: GridViewHolder) {
        super.onViewRecycled(holder)
        println("DyteMobileClient | GridRecyclerAdapter onViewRecycled ")
        // Empties the video container as the holder returns to the pool, so the next bind does not
        // start with the previous participant's views still attached.
        holder.videoPeer.flVideoContainer.removeAllViews()
    }

    inner class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast holds because onCreateViewHolder only ever builds DyteVideoPeer views.
         */
        val videoPeer = view as DyteVideoPeer
    }
}
