/*
 * Works as a pass-through screen: it builds a Google Maps walking-directions URL from an address
 * extra, opens it in the Maps app and then closes itself.
 */
package com.renlevia.infiniti.connect.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class EmptyToMapsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.renlevia.infiniti.connect.R.layout.activity_empty_to_maps)
        // The address comes from "finalDestinationAddress" if present, otherwise from "message".
        // If both are missing and the intent has no extras, this throws.
        val destinationAddress = intent.getStringExtra("finalDestinationAddress") ?: intent.extras!!.getString(
            "message"
        )
        val destination = "$URI_GOOGLE_MAPS$destinationAddress$GOOGLE_MODES"
        val gmmIntentUri = Uri.parse(destination)
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // NEW_TASK is needed because the launch goes through the application context, not through
        // this activity.
        mapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        applicationContext.startActivity(mapIntent)
        finish()
    }

    companion object {
        const val URI_GOOGLE_MAPS = "http://maps.google.com/maps?daddr="
        const val GOOGLE_MODES = "&mode=walking&dirflg=w"
    }
}
