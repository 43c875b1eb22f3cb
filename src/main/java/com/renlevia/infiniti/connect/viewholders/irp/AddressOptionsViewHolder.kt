/*
 * Binds an address list item into a swipeable card, filling the address lines and laying its
 * actions into numbered slots that are found by tags ("action_N", "action_text_N",
 * "action_group_N"). bind stores the item's action list first, then attaches click handlers to
 * each action icon, hides slots beyond the action count, and sets each remaining slot's icon and
 * label from its action type. The item type then decides the card layout: search results are drawn
 * edge to edge with swiping off, while address options get a right-edge drag that reveals a delete
 * area. setupItemCornerRadius switches the card radius between open and closed swipe values.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums
import com.renlevia.infiniti.connect.util.getDistanceFormatted

/**
 * listener gets every action tap; deleteListener and swipeListener are used only for
 * ADDRESS_OPTIONS items, so they may stay null for other item types.
 */
class AddressOptionsViewHolder(
    itemView: View,
    val listener: OnActionClickListener,
    val deleteListener: OnDeleteClickListener? = null,
    val swipeListener: SwipeLayout.SwipeListener? = null
) : IrpViewHolder(itemView) {


    private val rootContainer: CardView = itemView.findViewById(R.id.root_container)
    private val cardWrapper: LinearLayout = itemView.findViewById(R.id.irp_card_wrapper)
    private val swipeLayout: SwipeLayout = itemView.findViewById(R.id.irp_swipe_layout)
    private val deleteLayout: LinearLayout = itemView.findViewById(R.id.irp_delete_layout)
    private val container: ConstraintLayout = itemView.findViewById(R.id.irp_container)
    /**
     * These four labels live inside the included layout R.id.irp_include, so each lookup first
     * finds that include and then searches within it.
     */
    private val addressMain: TextView = itemView.findViewById<View>(R.id.irp_include).findViewById(R.id.address_main)
    private val addressDetail1: TextView = itemView.findViewById<View>(R.id.irp_include).findViewById(R.id.address_detail_1)
    private val addressDetail2: TextView = itemView.findViewById<View>(R.id.irp_include).findViewById(R.id.address_detail_2)
    private val addressDetail3: TextView = itemView.findViewById<View>(R.id.irp_include).findViewById(R.id.address_detail_3)
    private val divider: View = itemView.findViewById(R.id.divider2)

    /**
     * Set only in bind; calling setOnActionClickListener before the first bind reads it
     * uninitialized and throws.
     */
    private lateinit var actionList: List<IrpActionType>


    /**
     * The cast means any IrpItem that is not an AddressItem throws ClassCastException here.
     */
    override fun bind(item: IrpItem) {
        (item as AddressItem).apply {
            addressMain.text = address
            addressDetail1.text = detail1

            // Hiding with GONE rather than clearing the text collapses the row, so a card without
            // distance shows no blank line.
            if (distance != null) {
                addressDetail2.visibility = View.VISIBLE
                addressDetail2.text = distance?.getDistanceFormatted()
            } else {
                addressDetail2.visibility = View.GONE
            }

            if (detail3 != null) {
                addressDetail3.visibility = View.VISIBLE
                addressDetail3.text = detail3
            } else {
                addressDetail3.visibility = View.GONE
            }

            // actionList is only assigned here (empty when the item has no actions).
            // setOnActionClickListener below reads it, so this must run first.
            actionList = actions ?: emptyList()

            // The divider appears only when there is at least one action to separate from the
            // address text.
            if (actions.isNullOrEmpty()) {
                divider.visibility = View.GONE
            } else {
                divider.visibility = View.VISIBLE
            }

            // Runs after actionList is set, so the handlers bound here match this item's actions
            // rather than the previous item's.
            setOnActionClickListener(listener)

            // Slots past this item's actions are hidden, so a reused card shows none of the
            // previous item's actions.
            var slot = actionList.size
            // Example: with 2 actions the loop checks action_group_2, hides it, moves on to
            // action_group_3, and stops at the first tag the layout does not contain; the check
            // and the hide use the same slot number before it is incremented.
            while (container.findViewWithTag<Group>("action_group_$slot") != null) {
                container.findViewWithTag<Group>("action_group_${slot++}").visibility = View.GONE
            }

            //Actions
            actions?.forEachIndexed { index, actionType ->
                val actionIcon: ImageView = container.findViewWithTag("action_$index")
                // The layout must provide tagged views for every action index; the non-null
                // declared types turn a missing slot into an exception at these assignments.
                val actionText: TextView = container.findViewWithTag("action_text_$index")
                val actionContainer: Group = container.findViewWithTag("action_group_$index")

                // Only the slots for existing actions are made visible; the rest were hidden above.
                actionContainer.visibility = View.VISIBLE

                // The action type picks the icon and label. CALL and CALL_WAYPOINT look the same,
                // and types with no branch leave the slot's icon and label as they were.
                when (actionType) {
                    IrpActionType.REMOVE_FROM_ROUTE -> {
                        actionIcon.setImageResource(R.drawable.irp_remove_list)
                        actionText.text = Utils.getString(R.string.remove)
                    }
                    IrpActionType.ADD_TO_ROUTE -> {
                        actionIcon.setImageResource(R.drawable.irp_add_to_map_list)
                        actionText.text = Utils.getString(R.string.irp_add_to_route)
                    }
                    IrpActionType.CALL -> {
                        actionIcon.setImageResource(R.drawable.irp_call_list)
                        actionText.text = Utils.getString(R.string.label_call)
                    }
                    IrpActionType.FAVORITE,
                    -> {
                        actionIcon.setImageResource(R.drawable.irp_favorite_list)
                        actionText.text = Utils.getString(R.string.label_favorite)
                    }
                    IrpActionType.CALL_WAYPOINT -> {
                        actionIcon.setImageResource(R.drawable.irp_call_list)
                        actionText.text = Utils.getString(R.string.label_call)
                    }
                    IrpActionType.ROUTE -> {
                        actionIcon.setImageResource(R.drawable.irp_view_route_list)
                        actionText.text = Utils.getString(R.string.irp_route)
                    }
                    IrpActionType.ADD_TO_MAP -> {
                        actionIcon.setImageResource(R.drawable.irp_add_to_map_list)
                        actionText.text = Utils.getString(R.string.irp_add_to_map)
                    }
                    IrpActionType.MODIFY_TRIP -> {
                        actionIcon.setImageResource(R.drawable.irp_modify_trip_list)
                        actionText.text = Utils.getString(R.string.irp_modify_trip)
                    }
                    // Three-way label: a vehicle with navigation and isPZ1A gets
                    // label_send_to_car, other vehicles with navigation get ice_label_send_to_car,
                    // and vehicles without navigation get label_send_to_maps.
                    IrpActionType.SEND_TO_CAR -> {
                        actionIcon.setImageResource(R.drawable.irp_send_to_car_list)
                        actionText.text =
                                if (SXMAccount.getInstance().currentVehicle.hasNavi()) {
                                    if (SXMAccount.getInstance().currentVehicle.isPZ1A) {
                                        Utils.getString(R.string.label_send_to_car)
                                    } else {
                                        Utils.getString(R.string.ice_label_send_to_car)
                                    }
                                } else {
                                    Utils.getString(R.string.label_send_to_maps)
                                }
                    }
                    // Same navigation test as SEND_TO_CAR, but without the isPZ1A split, giving
                    // the past-tense labels.
                    IrpActionType.SENT_TO_CAR -> {
                        actionIcon.setImageResource(R.drawable.irp_send_to_car_list)
                        actionText.text =
                                if (SXMAccount.getInstance().currentVehicle.hasNavi()) {
                                    Utils.getString(R.string.sent_to_car)
                                }else {
                                    Utils.getString(R.string.label_sent_to_maps)
                                }
                    }
                    IrpActionType.VIEW_ROUTE -> {
                        actionIcon.setImageResource(R.drawable.irp_view_route_list)
                        actionText.text = Utils.getString(R.string.irp_view_route)
                    }

                    //Loading Actions
                    IrpActionType.LOADING ->{
                        actionIcon.setImageResource(R.drawable.ev_irp_loading_animation)
                        actionText.text = Utils.getString(R.string.label_sending)
                        animateAction(actionIcon)
                    }

                    IrpActionType.FAVORITE_LOADING -> {
                        actionIcon.setImageResource(R.drawable.ev_irp_loading_animation)
                        actionText.text = Utils.getString(R.string.label_favorite)
                        animateAction(actionIcon)
                    }

                    IrpActionType.REMOVE_LOADING -> {
                        actionIcon.setImageResource(R.drawable.ev_irp_loading_animation)
                        actionText.text = Utils.getString(R.string.remove)
                        animateAction(actionIcon)
                    }

                   // The label follows the SENT_TO_CAR rule; only the icon changes to the success
                   // image.
                   IrpActionType.ACTION_SUCCESS -> {
                       actionIcon.setImageResource(R.drawable.irp_successful_action_ic)
                       actionText.text =
                               if (SXMAccount.getInstance().currentVehicle.hasNavi()) {
                                   Utils.getString(R.string.sent_to_car)
                               } else {
                                   Utils.getString(R.string.label_sent_to_maps)
                               }
                   }

                    IrpActionType.REMOVE_FAVORITE -> {
                        actionIcon.setImageResource(R.drawable.irp_remove_favorite)
                        actionText.text = Utils.getString(R.string.remove)
                    }

                    else -> {
                    }
                }
            }


            // Types other than these two enter neither branch, so their swipe and margin setup is
            // left as it was.
            if (item.itemType == IrpItemType.SEARCH_RESULT_OPTIONS) {
                //Lists shown in search are edge to edge
                rootContainer.removeMargin
                // Reading the removeMargin property is what zeroes the margins; the value itself
                // is Unit and is discarded.
                swipeLayout.removeMargin
                cardWrapper.removeMargin
                swipeLayout.setSwipeDisable(true)
            } else if (item.itemType == IrpItemType.ADDRESS_OPTIONS) {
                // Dragging from the right edge uncovers irp_delete_layout, the same view held in
                // deleteLayout.
                swipeLayout.addDrag(SwipeLayoutEnums.DragEdge.Right,
                        itemView.findViewById<LinearLayout>(R.id.irp_delete_layout))
                swipeLayout.addSwipeListener(swipeListener)
                deleteLayout.setOnClickListener {
                    // adapterPosition is read when the tap happens, not at bind time, so it
                    // reflects the item's position at that moment.
                    deleteListener?.onDeleteClicked(adapterPosition)
                }
                // Stores this holder on the swipe layout's tag, so code that only holds the layout
                // can reach the holder.
                swipeLayout.tag = this
            }
        }
    }

    /**
     * Binds one handler per entry in actionList, pairing action index N with the icon tagged
     * "action_N".
     */
    fun setOnActionClickListener(actionListener: OnActionClickListener?) {

            actionList.forEachIndexed { index, actionType ->
                val actionIcon: ImageView = container.findViewWithTag("action_$index")
                actionIcon.setOnClickListener {
                    // After a tap the icon stops reacting to further taps. It becomes clickable
                    // again at the next bind, because setOnClickListener makes a view clickable.
                    it.isClickable = false
                    actionListener?.onActionClicked(actionType,adapterPosition)
                }
            }
    }

    /**
     * Both radii are float resources read with ResourcesCompat.getFloat, and the chosen value
     * replaces the card's whole corner radius.
     */
    fun setupItemCornerRadius(swipeOpenRadius: Boolean) {
        val cornerRadius = if (swipeOpenRadius) {
            ResourcesCompat.getFloat(itemView.context.resources, R.dimen.ev_swipe_open_corner_radius)
        }else{
            ResourcesCompat.getFloat(itemView.context.resources, R.dimen.ev_swipe_close_corner_radius)
        }

        rootContainer.radius = cornerRadius
    }

    /**
     * The loading drawable may arrive as either the compat or the platform animated vector class,
     * so both are started. Any other drawable is left static.
     */
    private fun animateAction(actionIcon: ImageView) {
       when(val animatedDrawable = actionIcon.drawable) {
           is AnimatedVectorDrawableCompat -> {
               animatedDrawable.start()
           }
           is AnimatedVectorDrawable -> {
               animatedDrawable.start()
           }
       }
    }


}

/**
 * Read as a property: sets every margin of the view to zero.
 */
private val View.removeMargin: Unit
    get() {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(0, 0, 0, 0)
            // Assigning layoutParams back makes the view lay out again so the zero margins take
            // effect; views whose params carry no margins are left untouched.
            layoutParams = it
        }
    }
