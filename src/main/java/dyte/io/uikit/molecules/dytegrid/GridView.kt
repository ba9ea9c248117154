/*
 * Shows a meeting's participants as a paged two-column video grid. On page 0, when screen shares
 * or plugins are active, it shows a shared-content panel instead, with selector tags and a
 * floating tile for the pinned participant or active speaker. The meeting client comes lazily from
 * UiKitHolder, and two listener objects are registered with it only while the view is attached to
 * a window; their callbacks drive the refresh methods. refreshScreenShareAndPlugins decides
 * whether the grid or the shared panel is visible, refreshGrid turns the active participants into
 * sized grid items, and swipes on a touch overlay ask the client to change page.
 */
package dyte.io.uikit.molecules.dytegrid

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.UiKitHolder
import app.grid.ClientHolder
import app.grid.GridAdapter
import app.grid.GridChildData
import app.grid.PanelSize
import app.view.FilledButton
import app.view.OutlineButton
import com.google.android.material.tabs.TabLayout
import dyte.io.uikit.R
import dyte.io.uikit.molecules.DyteVideoPeer
import io.dyte.core.DyteMobileClient
import io.dyte.core.controllers.GridInfo
import io.dyte.core.listeners.DyteParticipantEventsListener
import io.dyte.core.listeners.DytePluginEventsListener
import io.dyte.core.models.DyteMeetingParticipant
import io.dyte.core.models.DytePlugin
import io.dyte.core.models.DyteRoomParticipants
import kotlinx.serialization.json.JsonObject
import kotlin.math.absoluteValue

/**
 * Each constructor inflates the layout and binds the child views through initViews, so every view
 * field except adapter is set before onAttachedToWindow can register the listeners.
 */
class GridView : LinearLayout {
    lateinit var llScreenShareContainer: View
    lateinit var llScreenShareTags: LinearLayout
    lateinit var clSS: RelativeLayout
    lateinit var rvPeers: RecyclerView
    lateinit var tabLayout: TabLayout
    lateinit var dvpFloating: DyteVideoPeer
    /**
     * Assigned only in refreshGrid, when the RecyclerView has no adapter yet or a recreate is
     * requested; refreshLocalItem reads it, so it must not run before the first grid refresh.
     */
    lateinit var adapter: GridAdapter
    /**
     * Read only by refreshGrid for its screen-share and plugin checks; everything else in the view
     * reads the client through meeting.
     */
    private val clientHolder = ClientHolder()
    lateinit var gridContainer: ConstraintLayout
    /**
     * Kept from pin and speaker events so refreshFloating can choose whom the floating tile shows;
     * a pinned participant takes precedence over the active speaker.
     */
    private var pinnedParticipant: DyteMeetingParticipant? = null
    private var activeSpeaker: DyteMeetingParticipant? = null
    /**
     * Maps plugin id to its WebView, so switching between plugin tags moves the same WebView back
     * into the container instead of reading plugin.pluginView again.
     */
    private val pluginViews: HashMap<String, WebView> = HashMap()

    /**
     * Resolved on first access; initViews is the first reader, during construction.
     */
    private val meeting: DyteMobileClient by lazy { UiKitHolder.dyteUIKit.client }
    /**
     * Held as fields so the very instances added in onAttachedToWindow are the ones removed in
     * onDetachedFromWindow.
     */
    val participantListener = ParticipantListener()
    val pluginListener = PluginListener()

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Events reach the view only between attach and detach, so a detached GridView stops reacting
     * to meeting changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        meeting.addParticipantEventsListener(participantListener)
        meeting.addPluginEventsListener(pluginListener)
    }

    override fun onDetachedFromWindow() {
        meeting.removeParticipantEventsListener(participantListener)
        meeting.removePluginEventsListener(pluginListener)
        super.onDetachedFromWindow()
    }

    /**
     * Only active-participant, screen-share, pin and speaker events change the view; the other
     * overrides just call the interface defaults.
     */
    inner class ParticipantListener : DyteParticipantEventsListener {
        override fun onAudioUpdate(enabled: Boolean, participant: DyteMeetingParticipant) {
            super.onAudioUpdate(enabled, participant)
        }

        override fun onVideoUpdate(enabled: Boolean, participant: DyteMeetingParticipant) {
            super.onVideoUpdate(enabled, participant)
        }

        override fun onParticipantJoin(participant: DyteMeetingParticipant) {
            super.onParticipantJoin(participant)
        }

        override fun onParticipantLeave(participant: DyteMeetingParticipant) {
            super.onParticipantLeave(participant)
        }

        override fun onActiveParticipantsChanged(active: List<DyteMeetingParticipant>) {
            super.onActiveParticipantsChanged(active)
            println("DyteMobileClient | GridView onActiveParticipantsChanged ${meeting.participants.gridInfo}")

            // Only page 0 can show screen shares and plugins, so it goes through
            // refreshScreenShareAndPlugins, which itself rebuilds the grid when there is no shared
            // content. Other pages hide the shared container and update the grid while keeping the
            // current adapter.
            if (meeting.participants.currentPageNumber == 0) {
                refreshScreenShareAndPlugins()
            } else {
                llScreenShareContainer.visibility = View.GONE
                refreshGrid(false)
            }
            // Tabs are rebuilt on every active-participant change because the page count and
            // current page are read from the client at that moment.
            refreshTabs()
        }

        override fun onUpdate(participants: DyteRoomParticipants) {
            super.onUpdate(participants)
        }

        override fun onScreenSharesUpdated() {
            super.onScreenSharesUpdated()
            // The floating tile is not touched here; refreshFloating runs on pin and speaker
            // events and once in initViews.
            refreshScreenShareAndPlugins()
        }

        override fun onParticipantPinned(participant: DyteMeetingParticipant) {
            super.onParticipantPinned(participant)
            // Stored before refreshFloating, which reads this field rather than the callback
            // argument.
            pinnedParticipant = participant
            refreshFloating()
        }

        override fun onParticipantUnpinned() {
            super.onParticipantUnpinned()
            pinnedParticipant = null
            refreshFloating()
        }

        override fun onActiveSpeakerChanged(participant: DyteMeetingParticipant) {
            super.onActiveSpeakerChanged(participant)
            activeSpeaker = participant
            refreshFloating()
        }

        override fun onNoActiveSpeaker() {
            super.onNoActiveSpeaker()
            activeSpeaker = null
            refreshFloating()
        }

        override fun onWaitListParticipantRejected(participant: DyteMeetingParticipant) {
            super.onWaitListParticipantRejected(participant)
        }

        override fun onWaitListParticipantClosed(participant: DyteMeetingParticipant) {
            super.onWaitListParticipantClosed(participant)
        }

        override fun onWaitListParticipantJoined(participant: DyteMeetingParticipant) {
            super.onWaitListParticipantJoined(participant)
        }

        override fun onWaitListParticipantAccepted(participant: DyteMeetingParticipant) {
            super.onWaitListParticipantAccepted(participant)
        }

        override fun onGridUpdated(info: GridInfo) {
            super.onGridUpdated(info)
        }
    }

    /**
     * Supplies each position's span out of the two columns: 2 fills a row and 1 fills half.
     * Positions past the list fall back to 2. For three participants the spans are 1, 1, 2, which
     * gives two tiles on the first row and one wide tile below.
     */
    class ActiveSpanSizeLookup(private val items: List<GridChildData>) :
            GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position >= items.size) {
                2
            } else {
                items[position].span
            }
        }
    }

    /**
     * Redraws only the tile whose participant id equals the local user's id, found by a linear
     * search of the adapter's current list.
     */
    fun refreshLocalItem() {
        println("DyteMobileClient | GridView refreshSelf ")
        val index =
                adapter.currentList.indexOfFirst { it.participant.id == meeting.localUser.id }
        adapter.notifyItemChanged(index)
    }

    /**
     * The floating tile is updated only while a screen share or plugin is active, which is when
     * the grid is hidden. Otherwise the method returns and leaves the tile's visibility unchanged.
     * If both a pinned participant and an active speaker are set, the pinned one is shown.
     */
    private fun refreshFloating() {
        println("DyteMobileClient | GridView refreshActiveAndPinnedParticipant ")
        val screenShares = meeting.participants.screenshares
        val activePlugins = meeting.plugins.active

        if (screenShares.isEmpty() && activePlugins.isEmpty()) {
            return
        }

        if (pinnedParticipant != null) {
            // requireNotNull narrows the mutable field, since Kotlin cannot smart-cast a var
            // property after the null check.
            dvpFloating.refresh(requireNotNull(pinnedParticipant))
            dvpFloating.visibility = View.VISIBLE
        } else if (activeSpeaker != null) {
            dvpFloating.refresh(requireNotNull(activeSpeaker))
            dvpFloating.visibility = View.VISIBLE
        } else {
            dvpFloating.visibility = View.GONE
        }
    }

    /**
     * Both activation and deactivation re-run refreshScreenShareAndPlugins, which on page 0
     * rebuilds the tags and content from the client's current plugin list.
     */
    inner class PluginListener : DytePluginEventsListener {
        override fun onPluginActivated(plugin: DytePlugin) {
            super.onPluginActivated(plugin)
            refreshScreenShareAndPlugins()
        }

        override fun onPluginDeactivated(plugin: DytePlugin) {
            super.onPluginDeactivated(plugin)
            refreshScreenShareAndPlugins()
        }

        override fun onPluginMessage(message: JsonObject) {
            super.onPluginMessage(message)
        }

        override fun onPluginFileRequest(plugin: DytePlugin) {

        }
    }

    /**
     * Recreates the tabs from scratch, adding one empty tab per page and selecting the tab whose
     * zero-based index equals currentPageNumber. With pageCount 3 and page 1, three tabs are added
     * and the second is selected. No tab listener is set here, so the tabs mirror the page without
     * changing it.
     */
    private fun refreshTabs() {
        if (!meeting.participants.shouldShowPaginator()) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.removeAllTabs()
            tabLayout.visibility = View.VISIBLE
            for (i in 0 until meeting.participants.pageCount) {
                val newTab = tabLayout.newTab()
                tabLayout.addTab(newTab)
                if (i == meeting.participants.currentPageNumber) {
                    newTab.select()
                }
            }
        }
    }

    /**
     * Inflates the layout into this LinearLayout, binds the view fields, installs the swipe
     * overlay, and seeds the floating tile and tabs from the client's current state.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        inflate(context, R.layout.view_grid, this)
        rvPeers = findViewById(R.id.rvPeers)
        tabLayout = findViewById(R.id.tab_layout)
        llScreenShareContainer = findViewById(R.id.llScreenshareContainer)
        llScreenShareTags = findViewById(R.id.llScreenShareTags)
        clSS = findViewById(R.id.clScreenshare)
        dvpFloating = findViewById(R.id.dvpFloating)
        gridContainer = findViewById(R.id.llGrid)
        // The overlay turns a horizontal drag into a page change. ACTION_DOWN is consumed so the
        // overlay also receives the matching ACTION_UP; any other action returns false.
        findViewById<View>(R.id.flTouchListener).setOnTouchListener(object : OnTouchListener {
            private var touchDownX = 0
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                println("DyteMobileClient | GridView onTouch ")
                if (event.action == MotionEvent.ACTION_DOWN) {
                    println("DyteMobileClient | GridView onTouch action down")
                    // Only the x coordinate is recorded, so vertical movement has no effect on
                    // paging.
                    touchDownX = event.x.toInt()
                    return true
                } else if (event.action == MotionEvent.ACTION_UP) {
                    println("DyteMobileClient | GridView onTouch action up")
                    val x = event.x.toInt()

                    // A move of more than 100 pixels to the right calls processRightSwipe; failing
                    // that, a move of more than 100 pixels in either direction calls
                    // processLeftSwipe. Down at 300 and up at 150 gives -150, so the left branch
                    // asks for the next page. Down at 300 and up at 350 gives 50, so nothing
                    // happens.
                    if (x - touchDownX > 100) {
                        // swipe right
                        processRightSwipe(this@GridView)
                    } else if ((touchDownX - x).absoluteValue > 100) {
                        // swipe left
                        processLeftSwipe(this@GridView)
                    }
                    return true
                }
                return false
            }
        })

        // These lines read the meeting, so UiKitHolder.dyteUIKit must already be set when the view
        // is constructed or inflated; if it is not, the lazy getter throws.
        pinnedParticipant = meeting.participants.pinned
        // refreshFloating uses the pinned value just read; activeSpeaker is still null at this
        // point.
        refreshFloating()
        refreshTabs()
    }

    /**
     * Builds grid items from the client's active participants, with a fixed layout for each count
     * from one to six. Any other count, including zero, yields an empty list and so an empty grid.
     * The adapter is replaced only when none is set or shouldRecreateAdapter is true; otherwise
     * the existing adapter receives the new list through submitList.
     */
    private fun refreshGrid(shouldRecreateAdapter :Boolean) {

        println("DyteMobileClient | GridView refreshGrid $shouldRecreateAdapter")

        val list = meeting.participants.active
        println("DyteMobileClient | GridView refreshGrid ${list.map { it.name }}")

        // Both flags hold only on page 0 with shared content present, and of all the layouts they
        // affect only the two-person one.
        val shouldShowScreenShareInTile =
                clientHolder.client.participants.screenshares.isNotEmpty() && clientHolder.client.participants.currentPageNumber == 0
        val shouldShowPluginsInTile =
                clientHolder.client.plugins.active.isNotEmpty() && clientHolder.client.participants.currentPageNumber == 0

        val gridItems: MutableList<GridChildData> = ArrayList()
        // The span number on each item is what ActiveSpanSizeLookup returns for that position. The
        // PanelSize is a separate value handed to the adapter along with the participant.
        when (list.size) {
            1 -> {
                gridItems.add(
                        GridChildData(
                                list[0],
                                2,
                                PanelSize.FullWidthFullHeight
                        )
                )
            }
            2 -> {
                // With shared content on page 0, the two people sit side by side at span 1 each;
                // without it they stack as two full-width rows.
                if (shouldShowScreenShareInTile || shouldShowPluginsInTile) {
                    gridItems.add(
                            GridChildData(
                                    list[0],
                                    1,
                                    PanelSize.HalfWidthFullHeight
                            )
                    )
                    gridItems.add(
                            GridChildData(
                                    list[1],
                                    1,
                                    PanelSize.HalfWidthFullHeight
                            )
                    )
                } else {
                    gridItems.add(
                            GridChildData(
                                    list[0],
                                    2,
                                    PanelSize.FullWidthHalfHeight
                            )
                    )
                    gridItems.add(
                            GridChildData(
                                    list[1],
                                    2,
                                    PanelSize.FullWidthHalfHeight
                            )
                    )
                }
            }
            // Three people: two half-width tiles on top, and the third spans the whole bottom row.
            3 -> {
                gridItems.add(
                        GridChildData(
                                list[0],
                                1,
                                PanelSize.HalfWidthHalfHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[1],
                                1,
                                PanelSize.HalfWidthHalfHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[2],
                                2,
                                PanelSize.FullWidthHalfHeight
                        )
                )
            }
            // Four people fill a two-by-two grid of half-width, half-height tiles.
            4 -> {
                gridItems.add(
                        GridChildData(
                                list[0],
                                1,
                                PanelSize.HalfWidthHalfHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[1],
                                1,
                                PanelSize.HalfWidthHalfHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[2],
                                1,
                                PanelSize.HalfWidthHalfHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[3],
                                1,
                                PanelSize.HalfWidthHalfHeight
                        )
                )
            }
            // Five people: two rows of two at third height, and the fifth spans the last row.
            5 -> {
                gridItems.add(
                        GridChildData(
                                list[0],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[1],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[2],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[3],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[4],
                                2,
                                PanelSize.FullWidthThirdHeight
                        )
                )
            }
            // Six people fill three rows of two tiles at third height.
            6 -> {
                gridItems.add(
                        GridChildData(
                                list[0],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[1],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[2],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[3],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[4],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
                gridItems.add(
                        GridChildData(
                                list[5],
                                1,
                                PanelSize.HalfWidthThirdHeight
                        )
                )
            }
            else -> {
            }
        }
        // The layout manager, and with it the span lookup built from this call's items, is
        // attached on every refresh, so the spans follow the page shown.
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup =
            ActiveSpanSizeLookup(
                gridItems
            )

        // Empties the shared-content container, so any screen share or plugin view shown earlier
        // is detached whenever the grid is rebuilt.
        clSS.removeAllViews()
        if (rvPeers.adapter == null || shouldRecreateAdapter) {
            adapter = GridAdapter()
            rvPeers.adapter = adapter
            // Lets the recycled view pool keep up to 12 unused views of view type 0; it is set
            // only when a new adapter is created.
            rvPeers.recycledViewPool.setMaxRecycledViews(0, 12)
        }
        // A fresh layout manager is attached on every call, even when the adapter is kept, so the
        // span lookup matches the list submitted next.
        rvPeers.layoutManager = layoutManager

        adapter.submitList(gridItems)

        gridContainer.visibility = VISIBLE
    }

    /**
     * Chooses between the grid and the shared-content panel on page 0. Three mutually exclusive
     * branches follow: screen shares only, plugins only, or both. Each branch fills
     * llScreenShareTags with one button per item when there is more than one item, and shows the
     * first item.
     */
    private fun refreshScreenShareAndPlugins() {
        println("DyteMobileClient | GridView refreshScreenShareAndActivePlugins ")
        // Off page 0 shared content is never shown, and the grid is left as it is.
        if(meeting.participants.currentPageNumber != 0){
            println("DyteMobileClient | GridView refreshScreenShareAndActivePlugins not 0th page")
            llScreenShareContainer.visibility = View.GONE
            return
        }
        val screenShares = meeting.participants.screenshares
        val activePlugins = meeting.plugins.active

        if (screenShares.isEmpty() && activePlugins.isEmpty()) {
            llScreenShareContainer.visibility = View.GONE
            gridContainer.visibility = VISIBLE
            // Passing true replaces the adapter, so every tile is rebuilt after shared content
            // goes away.
            refreshGrid(true)
        } else {
            // Any shared content hides the whole grid; while it is hidden, only the floating tile
            // shows a participant.
            gridContainer.visibility = View.GONE
        }

        if (screenShares.isNotEmpty() && activePlugins.isEmpty()) {
            // A single screen share needs no selector, so the tag row is hidden and only the
            // content below it is shown.
            if (screenShares.size == 1) {
                llScreenShareTags.visibility = View.GONE
            } else {
                llScreenShareTags.removeAllViews()
                for (screenShare in screenShares) {
                    val filledButton = FilledButton(context)
                    filledButton.apply {
                        // Uses the participant id when the name is null.
                        text = "${screenShare.name ?: screenShare.id}'s Screen"
                    }.onClick {
                        showScreenShare(screenShare)
                    }
                    llScreenShareTags.addView(filledButton)
                }
                llScreenShareTags.visibility = View.VISIBLE

                // Clicking the first tag runs its onClick, so the first screen share is attached
                // to clSS.
                llScreenShareTags.children.first().performClick()
            }

            // Runs for one screen share or many, attaching the first share before the container is
            // made visible.
            showScreenShare(screenShares.first())
            llScreenShareContainer.visibility = View.VISIBLE
        }

        if (screenShares.isEmpty() && activePlugins.isNotEmpty()) {
            // Same pattern as for screen shares: with one plugin the tags are hidden, with several
            // each gets an outline button.
            if (activePlugins.size == 1) {
                llScreenShareTags.visibility = View.GONE
            } else {
                llScreenShareTags.removeAllViews()
                for (plugin in activePlugins) {
                    val outlineButton = OutlineButton(context)
                    outlineButton.apply {
                        text = plugin.name ?: plugin.id
                    }.onClick {
                        showPlugin(plugin)
                    }
                    llScreenShareTags.addView(outlineButton)
                }
                llScreenShareTags.visibility = View.VISIBLE

                llScreenShareTags.children.first().performClick()
            }
            // Runs for one plugin or many, placing the first plugin's WebView before the container
            // is shown.
            showPlugin(activePlugins.first())
            llScreenShareContainer.visibility = View.VISIBLE
        }

        // With both kinds active, plugin buttons are added first and screen-share buttons after,
        // so the first click shows the first plugin. With two plugins and one share, the row holds
        // three buttons and the first plugin is displayed.
        if (screenShares.isNotEmpty() && activePlugins.isNotEmpty()) {
            llScreenShareTags.removeAllViews()

            for (plugin in activePlugins) {
                val outlineButton = OutlineButton(context)
                outlineButton.apply {
                    text = plugin.name ?: plugin.id
                }.onClick {
                    showPlugin(plugin)
                }
                llScreenShareTags.addView(outlineButton)
            }
            for (screenShare in screenShares) {
                val filledButton = FilledButton(context)
                filledButton.apply {
                    text = "${screenShare.name ?: screenShare.id}'s Screen"
                }.onClick {
                    showScreenShare(screenShare)
                }
                llScreenShareTags.addView(filledButton)
            }
            llScreenShareTags.visibility = View.VISIBLE

            llScreenShareTags.children.first().performClick()
            llScreenShareContainer.visibility = View.VISIBLE
        }
    }

    /**
     * A view can have only one parent, so the participant's screen-share view is detached from any
     * previous parent before it is added to clSS. renderScreenShare is called only once the view
     * is in the container.
     */
    private fun showScreenShare(participant: DyteMeetingParticipant) {
        val screenShareView = participant.screenShareVideoView
        (screenShareView.parent as? ViewGroup)?.removeView(screenShareView)
        clSS.removeAllViews()
        clSS.addView(screenShareView)
        screenShareView.renderScreenShare()
    }

    /**
     * Takes the cached WebView for the plugin id, or reads plugin.pluginView and caches it. It
     * then moves the WebView into clSS, and the layout params are set after addView so it fills
     * the RelativeLayout in both dimensions.
     */
    private fun showPlugin(plugin: DytePlugin) {
        val pluginWebview = pluginViews[plugin.id] ?: plugin.pluginView.apply {
            pluginViews[plugin.id] = this
        }

        clSS.removeAllViews()
        (pluginWebview.parent as? ViewGroup)?.removeView(pluginWebview)
        clSS.addView(pluginWebview)

        pluginWebview.layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        )
    }

    companion object {
        @JvmField
        var pageTick: Int = 0

        /**
         * Moves forward one page only when canGoNextPage allows it. Nothing in the view is redrawn
         * here; redrawing is left to the listener callbacks.
         */
        fun processLeftSwipe(view: GridView) {
            println("DyteMobileClient | GridView processLeftSwipe ${view.meeting.participants.gridInfo}")

            if (view.meeting.participants.canGoNextPage()) {
                view.meeting.participants.setPage(view.meeting.participants.currentPageNumber + 1)

            } else {
                println("DyteMobileClient | GridView processLeftSwipe cant go next page")
            }
        }

        /**
         * Goes back one page only when canGoPreviousPage allows it; like processLeftSwipe, it
         * changes only the client's page.
         */
        fun processRightSwipe(view: GridView) {
            println("DyteMobileClient | GridView processRightSwipe ${view.meeting.participants.gridInfo}")
            if (view.meeting.participants.canGoPreviousPage()) {
                view.meeting.participants.setPage(view.meeting.participants.currentPageNumber - 1)
            } else {
                println("DyteMobileClient | GridView processLeftSwipe cant go previous page")
            }
        }
    }
}
