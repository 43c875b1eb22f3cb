/*
 * Shows a confirmation screen for a remote vehicle command named by the "service_type" extra and
 * returns that extra to the caller. onCreate turns the extra into a message through
 * generateMessage, and doAction or cancelAction finishes the screen with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.renlevia.infiniti.connect.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.wearable.activity.WearableActivity
import android.view.View
import android.widget.TextView

import com.renlevia.infiniti.connect.R

class ConfirmationActivity : WearableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation)
        val serviceType = intent.getStringExtra("service_type")
        val tvSureMessage = findViewById<TextView>(R.id.tv_sure_message)
        // When the extra is missing, generateMessage is skipped and the message view is left with
        // no text.
        tvSureMessage.text = if (serviceType != null) generateMessage(serviceType) else null
        setAmbientEnabled()
    }

    private fun generateMessage(serviceType: String): String {
        val message: String

        // Unknown service types fall back to the stop message
        when (serviceType.replace("-", "")) {

            "UNLOCK" ->
                message = getString(R.string.remote_unlock_command_message)

            "LOCK" ->
                message = getString(R.string.remote_lock_command_message)

            "STOP" ->
                message = getString(R.string.remote_stop_command_message)

            "START" ->
                message = getString(R.string.remote_start_command_message)

            else ->
                message = getString(R.string.remote_stop_command_message)

        }

        return message
    }

    fun doAction(view: View) {
        val returnIntent = Intent()
        // The original extra is passed back, hyphens included and possibly null, not the stripped
        // value used for the message.
        returnIntent.putExtra("service_type", intent.getStringExtra("service_type"))
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    fun cancelAction(view: View) {
        val returnIntent = Intent()
        returnIntent.putExtra("service_type", intent.getStringExtra("service_type"))
        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

}
