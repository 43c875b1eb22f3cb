/*
 * Feeds a swipeable RecyclerView list of electric-vehicle items: schedule rows, feature headers,
 * an empty-schedule prompt and dividers. populateList or updateItemByPosition fill the list,
 * getItemViewType reads each item's type number, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder hands the item and the listeners to the holder. The five caller listeners
 * are lateinit, so each must be set before a row that uses it is bound. Schedule rows also get an
 * internal swipe listener that swaps their click listener and corner style, and a delete listener
 * that first closes all swiped rows.
 */
package com.renlevia.infiniti.connect.adapters.electricvehicle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.RecyclerSwipeAdapter
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.EmptyScheduleViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.FeatureHeaderViewHolder
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnAddScheduleClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCheckedChangeListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnDeleteClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnScheduleClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ScheduleDetailViewHolder

class ElectricVehicleSwipeAdapter : RecyclerSwipeAdapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data, replaced wholesale by populateList or one slot at a time by
     * updateItemByPosition, and read by position for count, type and binding.
     */
    private val items = mutableListOf<ElectricVehicleItem>()

    /**
     * Set only by the public setters below; reading one before its setter ran throws
     * UninitializedPropertyAccessException, and adapterDeleteListener and the swipe callbacks read
     * these too.
     */
    private lateinit var scheduleClickListener: OnScheduleClickListener
    private lateinit var deleteClickListener: OnDeleteClickListener
    private lateinit var featureClickListener: OnFeatureClickListener
    private lateinit var checkedChangeListener: OnCheckedChangeListener
    private lateinit var addScheduleListener: OnAddScheduleClickListener

    /**
     * Shared by every schedule row; it finds the row's holder through the SwipeLayout tag and
     * ignores a null layout or any tag that is not a ScheduleDetailViewHolder.
     */
    private var swipeListener: SimpleSwipeListener = object : SimpleSwipeListener() {

        override fun onOpen(layout: SwipeLayout?) {
            layout?.let {
                val viewHolder = it.tag
                when (viewHolder) {
                    is ScheduleDetailViewHolder -> {
                        // While the row is open its schedule click listener is cleared; onClose
                        // puts scheduleClickListener back.
                        viewHolder.setScheduleListener(null)
                        viewHolder.setupItemCornerRadius(true)
                    }
                }
            }
        }

        override fun onClose(layout: SwipeLayout?) {
            layout?.let {
                val viewHolder = it.tag
                when (viewHolder) {
                    is ScheduleDetailViewHolder -> {
                        viewHolder.setScheduleListener(scheduleClickListener)
                        viewHolder.setupItemCornerRadius(false)
                    }
                }
            }
        }

        // Applies the open corner style as the swipe starts, not only once the row has fully
        // opened.
        override fun onStartOpen(layout: SwipeLayout?) {
            super.onStartOpen(layout)
            layout?.let {
                val viewHolder = it.tag
                when (viewHolder) {
                    is ScheduleDetailViewHolder -> viewHolder.setupItemCornerRadius(true)
                }
            }
        }
    }

    /**
     * Wraps the caller's delete listener: all open swiped rows are closed through the base class's
     * item manager before the click is forwarded.
     */
    private var adapterDeleteListener: OnDeleteClickListener =
        object : OnDeleteClickListener {
            override fun onDeleteClicked(view: View) {
                this@ElectricVehicleSwipeAdapter.mItemManger.closeAllItems()
                deleteClickListener.onDeleteClicked(view = view)
            }
        }

    /**
     * Returns the same swipe layout view id for every position, whatever the item type.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int =
        com.nissan.infinitiintouchservice.R.id.ev_swipe_layout

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            EvItemType.SCHEDULE_DETAIL.type -> {
                val scheduleView: View =
                    inflater.inflate(R.layout.ev_schedule_detail_item, parent, false)
                ScheduleDetailViewHolder(itemView = scheduleView)
            }
            EvItemType.FEATURE_HEADER.type -> {
                val featureView: View =
                    inflater.inflate(R.layout.ev_feature_header_item, parent, false)
                FeatureHeaderViewHolder(itemView = featureView)
            }
            EvItemType.EMPTY_SCHEDULE.type -> {
                val emptyScheduleView: View =
                    inflater.inflate(R.layout.ev_empty_schedule_item, parent, false)
                EmptyScheduleViewHolder(itemView = emptyScheduleView)
            }
            // Dividers reuse EmptyScheduleViewHolder with the divider layout; onBindViewHolder has
            // no divider case, so these holders are never bound.
            EvItemType.ITEM_DIVIDER.type -> {
                val dividerView: View =
                    inflater.inflate(R.layout.ev_divider_item, parent, false)
                EmptyScheduleViewHolder(itemView = dividerView)
            }
            else -> {
                // An unknown type number falls back to a schedule row holder, though
                // onBindViewHolder leaves such a holder unbound.
                val scheduleView: View =
                    inflater.inflate(R.layout.ev_schedule_detail_item, parent, false)
                ScheduleDetailViewHolder(itemView = scheduleView)
            }
        }
    }

    override fun getItemCount(): Int =
        items.size

    override fun getItemViewType(position: Int): Int =
        items[position].itemType.type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: ElectricVehicleItem = items[position] // get element from your dataset at this position
        // replace the contents of the view with that element
        val itemViewType = getItemViewType(position)
        // The casts assume each item's class matches its type number; a mismatch throws
        // ClassCastException.
        when (itemViewType) {
            EvItemType.SCHEDULE_DETAIL.type -> {
                (holder as ScheduleDetailViewHolder).inflateLayout(
                    (item as ScheduleDetailItem).apply {
                        // Stores the bound position in the item itself; for example the fourth
                        // list entry is given position 3 before it reaches the holder.
                        this.position = position
                    },
                    clickListener = scheduleClickListener,
                    deleteListener = adapterDeleteListener,
                    swipeListener = swipeListener,
                    toggleListener = checkedChangeListener
                )

                // Registers this row's swipe state with the base class's item manager under its
                // position.
                mItemManger.bind(holder.itemView, position)
            }
            EvItemType.FEATURE_HEADER.type -> {
                (holder as FeatureHeaderViewHolder).inflateLayout(
                    item as FeatureHeaderItem,
                    clickListener = featureClickListener
                )
            }
            EvItemType.EMPTY_SCHEDULE.type -> {
                (holder as EmptyScheduleViewHolder).inflateLayout(addScheduleListener)
            }
        }
    }

    /**
     * Copies the given elements into the internal list and redraws every row, so later changes to
     * the caller's list are not seen.
     */
    fun populateList(data: List<ElectricVehicleItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    // Method for changing an item row by position
    fun updateItemByPosition(item: ElectricVehicleItem, position: Int) {
        // position must lie in 0 until items.size or this throws IndexOutOfBoundsException; it
        // replaces, never inserts, so only that row is redrawn.
        items[position] = item
        notifyItemChanged(position)
    }

    fun setScheduleClickListener(listener: OnScheduleClickListener) {
        scheduleClickListener = listener
    }

    fun setDeleteClickListener(listener: OnDeleteClickListener) {
        deleteClickListener = listener
    }

    fun setFeatureClickListener(listener: OnFeatureClickListener) {
        featureClickListener = listener
    }

    fun setCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkedChangeListener = listener
    }

    fun setButtonClickListener(listener: OnAddScheduleClickListener) {
        addScheduleListener = listener
    }
}
