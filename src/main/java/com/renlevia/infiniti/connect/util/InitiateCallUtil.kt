/*
 * Asks the user to confirm leaving the app before a phone call is placed, then hands the number to
 * Navigator to start the call. Each entry point builds an SXMDialog with leave-app text and a
 * confirm/cancel button pair. The positive callback starts the call; the negative one only records
 * analytics or does nothing. Customer care numbers come from the account's assist numbers map
 * under the "customer_care" key.
 */
package com.renlevia.infiniti.connect.util

import android.app.Activity
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.fragments.SXMDialog
import com.renlevia.infiniti.connect.listeners.DialogActionListener

private const val CODE_REQUEST_CALL = 901
private const val CONFIRM_CALL_DIALOG = "tag_confirm_call_fragment"
private const val CONFIRM_EXIT_APP_DIALOG = "tag_confirm_exit_app_fragment"

object InitiateCallUtil {

    /**
     * Same as the full overload, with empty analytics actions.
     */
    fun initiateCall(phoneNumber: String?, activityPassed: Activity){
        initiateCall(phoneNumber, activityPassed, "", "")
    }

    /**
     * The activity must be a FragmentActivity because it is cast when the dialog is shown, and the
     * keyboard is hidden first. On Call, callTrackAction is tracked before the call starts with
     * request code 901; Cancel only tracks cancelTrackAction.
     */
    fun initiateCall(phoneNumber: String?, activity: Activity, callTrackAction: String = "", cancelTrackAction: String = "") {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val builder = SXMDialog.Builder(activity.getString(R.string.app_leaving_acknowledgment), true)
        builder.positiveButtonText(activity.getString(R.string.label_call))
        builder.negativeButtonText(activity.getString(R.string.label_cancel))
        builder.dialogActionListener(object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                AppAnalytics.trackAction(callTrackAction)
                Navigator.initiateCallForResult(activity, phoneNumber, CODE_REQUEST_CALL)
            }

            override fun onNegativeButtonClicked() {
                AppAnalytics.trackAction(cancelTrackAction)
            }
        })
        builder.build(activity as FragmentActivity, CONFIRM_EXIT_APP_DIALOG)
    }

    /**
     * Returns "" when the map is empty or has no customer_care entry.
     */
    fun getAssistNumber(): String {
        val assistNumberMap: Map<String, String> =
                SXMAccount.getInstance().currentAssistNumbersList
        return if (assistNumberMap.isNotEmpty()) {
            assistNumberMap["customer_care"] ?: ""
        } else {
            ""
        }
    }

    fun initiateCustomerCareCall(activity: FragmentActivity) {
        val assistNumberMap: Map<String, String> =
                SXMAccount.getInstance().currentAssistNumbersList
        // An empty map shows a generic error dialog. Otherwise the customer_care value is passed
        // on, and it is null if that key is absent.
        if (assistNumberMap.isEmpty()) {
            SxmDialogUtil.showSimpleOkDialog(activity, "", Utils.getString(R.string.something_went_wrong))
        } else {
            initiateCallNoTrack(assistNumberMap["customer_care"], activity)
        }
    }

    /**
     * Untracked variant with an OK button and its own dialog tag; the Cancel callback does
     * nothing.
     */
    private fun initiateCallNoTrack(phoneNumber: String?, activity: FragmentActivity) {
        val builder = SXMDialog.Builder(Utils.getString(R.string.app_leaving_acknowledgment), true)
        builder.positiveButtonText(Utils.getString(R.string.ok))
        builder.negativeButtonText(Utils.getString(R.string.label_cancel))
        builder.dialogActionListener(object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                Navigator.initiateCallForResult(activity, phoneNumber, 111)
            }

            override fun onNegativeButtonClicked() {
            }
        })
        builder.build(activity, CONFIRM_CALL_DIALOG)
    }
}
