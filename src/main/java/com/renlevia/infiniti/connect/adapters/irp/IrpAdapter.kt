/*
 * Shows a mixed list of route-planning rows in a RecyclerView with swipe support, choosing a
 * layout and view holder from each IrpItem's itemType.type and binding the item by that same type.
 * Every lateinit listener must be set through its setter before the first view is created, because
 * onCreateViewHolder hands them to the holders. Option rows share one swipe listener that detaches
 * the action listener while a row is open and restores it on close. Delete taps first close every
 * open swipe row through the inherited item manager, then go to the outside delete listener.
 * Content changes only through populateList, clearList and updateItemByPosition.
 */
package com.renlevia.infiniti.connect.adapters.irp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.RecyclerSwipeAdapter
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener
import com.renlevia.infiniti.connect.viewholders.irp.AddEditStopsViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.AddressOptionsViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.AddressViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.IrpSingleMessageViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.OnActionClickListener
import com.renlevia.infiniti.connect.viewholders.irp.OnDeleteClickListener
import com.renlevia.infiniti.connect.viewholders.irp.RouteActionsViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.RouteOverviewViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.RoutePreviewListener
import com.renlevia.infiniti.connect.viewholders.irp.RouteStopViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.SearchResultClickListener
import com.renlevia.infiniti.connect.viewholders.irp.SearchResultViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.SearchSuggestionsViewHolder
import com.renlevia.infiniti.connect.viewholders.irp.SuggestionSelectListener

class IrpAdapter : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list indexed by adapter position in getItemViewType and onBindViewHolder; each
     * change to it below is followed by a notify call so the RecyclerView stays in step.
     */
    private val items: MutableList<IrpItem> = arrayListOf()

    /**
     * The lateinit listeners are read when holders are created, so reading one whose setter was
     * never called throws UninitializedPropertyAccessException.
     */
    private lateinit var addressListener: AddressViewHolder.OnAddressClickListener

    private lateinit var actionListener: OnActionClickListener

    private lateinit var addEditStopsClickListener: AddEditStopsViewHolder.OnAddEditStopsClickListener

    private lateinit var searchResultListener: SearchResultClickListener

    private lateinit var suggestionListener: SuggestionSelectListener

    private lateinit var previewListener: RoutePreviewListener

    /**
     * Outside receiver for deletes; holders never get it directly, only the deleteListener wrapper
     * that closes open rows first.
     */
    private lateinit var deleteClickListener: OnDeleteClickListener

    /**
     * One instance is shared by all option rows; it finds the row through the layout's tag and
     * ignores tags of any other type.
     */
    private var swipeListener: SwipeLayout.SwipeListener = object : SimpleSwipeListener() {
        override fun onOpen(layout: SwipeLayout?) {
            val tag = layout?.tag

            when (tag) {
                is AddressOptionsViewHolder -> {
                    // detach the action listener while the options are open
                    tag.setOnActionClickListener(null)

                    // change corner radius
                    tag.setupItemCornerRadius(true)
                }
            }
        }

        override fun onClose(layout: SwipeLayout?) {
            val tag = layout?.tag

            when (tag) {
                is AddressOptionsViewHolder -> {
                    // Reattaches the adapter's action listener so taps on the closed row work
                    // again.
                    tag.setOnActionClickListener(actionListener)
                    tag.setupItemCornerRadius(false)
                }
            }
        }

        // Rounds the corners as soon as opening starts, before onOpen runs, so the shape changes
        // during the swipe rather than after it.
        override fun onStartOpen(layout: SwipeLayout?) {
            super.onStartOpen(layout)
            val tag = layout?.tag

            when (tag) {
                is AddressOptionsViewHolder -> {
                    tag.setupItemCornerRadius(true)
                }
            }
        }
    }

    private val deleteListener = object : OnDeleteClickListener {
        override fun onDeleteClicked(position: Int) {
            // Closes every open swipe row before the outside listener acts on the position, so no
            // row is left open in the swiped state.
            this@IrpAdapter.mItemManger.closeAllItems()
            deleteClickListener.onDeleteClicked(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // ADDRESS and ROUTE_ADDRESS share irp_address_item, and ADDRESS_OPTIONS and
        // SEARCH_RESULT_OPTIONS share the swipeable options layout, so one holder class serves
        // both types in each pair.
        return when (viewType) {
            IrpItemType.ADDRESS.type,
            IrpItemType.ROUTE_ADDRESS.type,
            -> {
                val view = inflater.inflate(R.layout.irp_address_item, parent, false)
                AddressViewHolder(view, addressListener)
            }
            IrpItemType.ADDRESS_OPTIONS.type,
            IrpItemType.SEARCH_RESULT_OPTIONS.type,
            -> {
                val view = inflater.inflate(R.layout.irp_address_options_item, parent, false)
                AddressOptionsViewHolder(view, actionListener, deleteListener, swipeListener)
            }
            IrpItemType.SEARCH_RESULT.type -> {
                val view = inflater.inflate(R.layout.irp_search_result_item, parent, false)
                SearchResultViewHolder(view, searchResultListener)
            }

            IrpItemType.ROUTE_STOP.type -> {
                val view = inflater.inflate(R.layout.irp_route_stop, parent, false)
                RouteStopViewHolder(view)
            }

            IrpItemType.ROUTE_ACTIONS.type -> {
                val view = inflater.inflate(R.layout.irp_route_actions, parent, false)
                RouteActionsViewHolder(view, previewListener)
            }

            IrpItemType.ROUTE_OVERVIEW.type -> {
                val view = inflater.inflate(R.layout.irp_route_overview, parent, false)
                RouteOverviewViewHolder(view)
            }

            IrpItemType.SEARCH_SUGGESTIONS.type -> {
                val view = inflater.inflate(R.layout.irp_search_suggestions, parent, false)
                SearchSuggestionsViewHolder(view, suggestionListener)
            }
            IrpItemType.SINGLE_LINE.type -> {
                val view = inflater.inflate(R.layout.ev_single_line_item, parent, false)
                IrpSingleMessageViewHolder(view)
            }
            IrpItemType.ADD_EDIT_STOP.type -> {
                val view = inflater.inflate(R.layout.irp_stops_rv_item, parent, false)
                AddEditStopsViewHolder(view, addEditStopsClickListener)
            }
            else -> {
                // A view type not listed above still gets an address row, but onBindViewHolder has
                // no matching branch, so that row is never bound.
                val view = inflater.inflate(R.layout.irp_address_item, parent, false)
                AddressViewHolder(view, addressListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item and its type come from the same position, so the cast in each branch matches
        // the holder that onCreateViewHolder built for that type.
        val item = items[position]
        val itemType = getItemViewType(position)
        when (itemType) {
            IrpItemType.ADDRESS.type, IrpItemType.ROUTE_ADDRESS.type -> {
                val addressHolder = holder as AddressViewHolder
                addressHolder.bind(item)
            }

            IrpItemType.ADDRESS_OPTIONS.type, IrpItemType.SEARCH_RESULT_OPTIONS.type -> {
                val addOptionsHolder = holder as AddressOptionsViewHolder
                addOptionsHolder.bind(item)
            }

            IrpItemType.SEARCH_RESULT.type -> {
                val searchHolder = holder as SearchResultViewHolder
                searchHolder.bind(item)
            }

            IrpItemType.ROUTE_STOP.type -> {
                val stopHolder = holder as RouteStopViewHolder
                stopHolder.bind(item)
            }

            IrpItemType.ROUTE_ACTIONS.type -> {
                val actionsHolder = holder as RouteActionsViewHolder
                actionsHolder.bind(item)
            }

            IrpItemType.ROUTE_OVERVIEW.type -> {
                val overviewHolder = holder as RouteOverviewViewHolder
                overviewHolder.bind(item)
            }

            IrpItemType.SEARCH_SUGGESTIONS.type -> {
                val suggestionHolder = holder as SearchSuggestionsViewHolder
                suggestionHolder.bind(item)
            }
            IrpItemType.SINGLE_LINE.type -> {
                val lineHolder = holder as IrpSingleMessageViewHolder
                lineHolder.bind(item)
            }
            IrpItemType.ADD_EDIT_STOP.type -> {
                val addEditHolder = holder as AddEditStopsViewHolder
                addEditHolder.bind(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the item's own type code, the value that the when blocks in onCreateViewHolder
        // and onBindViewHolder match against.
        return items[position].itemType.type
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * Copies the given elements into the internal list, so later changes to the caller's list do
     * not reach the adapter; every row is then redrawn.
     */
    fun populateList(data: List<IrpItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clearList() {
        // Empties the list; getItemCount then returns 0 and every row is removed.
        items.clear()
        notifyDataSetChanged()
    }

    fun updateItemByPosition(item: IrpItem, position: Int) {
        // A position at or past the end is ignored; with 3 items, position 3 changes nothing and
        // sends no notify.
        if (items.size > position) {
            items[position] = item
            // Only the changed row is rebound, unlike populateList, which redraws all rows.
            notifyItemChanged(position)
        }
    }

    fun setOnActionClickListener(listener: OnActionClickListener) {
        actionListener = listener
    }

    fun setSearchResultListener(listener: SearchResultClickListener) {
        searchResultListener = listener
    }

    fun setSuggestionSelectListener(listener: SuggestionSelectListener) {
        suggestionListener = listener
    }

    fun setPreviewListener(listener: RoutePreviewListener) {
        previewListener = listener
    }

    fun setAddressClickListener(listener: AddressViewHolder.OnAddressClickListener) {
        addressListener = listener
    }

    fun setSwipeDeleteClickListener(listener: OnDeleteClickListener) {
        deleteClickListener = listener
    }

    fun setAddEditStopsClickListener(listener: AddEditStopsViewHolder.OnAddEditStopsClickListener) {
        addEditStopsClickListener = listener
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        // Returns the same swipe layout id for every position, whatever the row's type.
        return com.nissan.infinitiintouchservice.R.id.irp_swipe_layout
    }
}
