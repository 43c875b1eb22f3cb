/*
 * Lists calendar events from the next 31 days that have a location, and returns the chosen event's
 * location to the calling activity. onCreate wires the adapter and click listener, then starts a
 * cursor loader. The loader callback queries the calendar provider, refills the items list and
 * hands it to the adapter. A tap uses the value from the click listener as an index into items and
 * finishes with RESULT_OK.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.millisToAmPmDate
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.irp.IrpAdapter
import com.renlevia.infiniti.connect.viewholders.irp.AddressViewHolder
import java.util.Calendar

class IrpCalendarEventActivity : EvBaseActivity() {

    /**
     * Filled only in onLoadFinished and passed to the adapter in the same order, so an index into
     * this list matches the adapter's rows.
     */
    private val items = mutableListOf<AddressItem>()
    private val irpAdapter = IrpAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_irp_calendar_event)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar_ev), getString(R.string.key_option_6), getString(R.string.back), showLeftText = true, showLeftIcon = true)

        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = irpAdapter
        irpAdapter.setAddressClickListener(object : AddressViewHolder.OnAddressClickListener {
            override fun onAddressClicked(addressType: IrpActionType?, routeId: Int) {
                // The routeId reported by the view holder is used directly as an index into items.
                executeAction(routeId)
            }
        })
        // Loader id 0 names this single calendar query, and initLoader reuses an existing loader
        // with that id across configuration changes.
        LoaderManager.getInstance(this).initLoader(0, null, calendarCallback)
    }

    private fun executeAction(position: Int) {
        val locationIntent = Intent()
        // detail2 holds the event location read from cursor column 4; the caller reads it under
        // KEY_CALENDAR_EVENT_LOCATION.
        locationIntent.putExtra(KEY_CALENDAR_EVENT_LOCATION, items[position].detail2)
        setResult(Activity.RESULT_OK, locationIntent)
        finish()
    }

    override fun onToolBarRightIconClicked() {
        //do nothing
    }

    override fun onToolBarRightTextClicked() {
        //do nothing
    }

    private val calendarCallback = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(loaderId: Int, bundle: Bundle?): Loader<Cursor> {
            // The window runs from local midnight today to midnight 31 days later, so events
            // earlier today are still included.
            val beginTime = Calendar.getInstance()
            beginTime.set(Calendar.HOUR_OF_DAY, 0)
            beginTime.set(Calendar.MINUTE, 0)
            beginTime.set(Calendar.SECOND, 0)
            beginTime.set(Calendar.MILLISECOND, 0)
            val startMillis = beginTime.timeInMillis
            beginTime.add(Calendar.DAY_OF_MONTH, 31)
            val endMillis = beginTime.timeInMillis
            // Skips events whose location is empty or starts with http. The times are written into
            // the clause as plain numbers, so no selection arguments are passed.
            val selectionClause = "(" + CalendarContract.Events.EVENT_LOCATION + " != '') AND "+
                    "(" + CalendarContract.Events.EVENT_LOCATION + " NOT LIKE 'http%') AND "+
                    "(" + CalendarContract.Events.DTSTART + " BETWEEN " + startMillis + " AND " + endMillis + ")"
            return CursorLoader(this@IrpCalendarEventActivity, CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selectionClause, null, CalendarContract.Events.DTSTART + " ASC")
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {}

        override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
            // With no rows, only the no-events label is shown; items and the adapter keep whatever
            // they already held.
            if (cursor.count > 0) {
                val noEventsLabel = findViewById<TextView>(R.id.irp_no_events_label)
                noEventsLabel.visibility = View.GONE
                items.clear()
                // Rewinds to before the first row so the loop visits every row even if the cursor
                // has been read before.
                cursor.moveToPosition(-1)
                while (cursor.moveToNext()) {
                    // Column indexes follow EVENT_PROJECTION: 1 is the title, 3 the start time in
                    // millis and 4 the location.
                    items.add(AddressItem(type = IrpItemType.ADDRESS, address = cursor.getString(1), detail1 = cursor.getString(3).millisToAmPmDate, detail2 = cursor.getString(4),
                            displayIcon = true))
                }
                irpAdapter.populateList(items)
            } else {
                findViewById<TextView>(R.id.irp_no_events_label).visibility = View.VISIBLE
            }
        }
    }
}

/**
 * The order of this array fixes the column indexes read in onLoadFinished.
 */
private val EVENT_PROJECTION = arrayOf(
        CalendarContract.Instances._ID,  //0
        CalendarContract.Instances.TITLE,  //1
        CalendarContract.Instances.DESCRIPTION,  //2
        CalendarContract.Instances.DTSTART,  //3
        CalendarContract.Instances.EVENT_LOCATION)

/**
 * Intent extra key under which the chosen event location is returned.
 */
const val KEY_CALENDAR_EVENT_LOCATION = "calendar_event_location"
