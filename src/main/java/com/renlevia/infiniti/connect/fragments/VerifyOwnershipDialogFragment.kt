/*
 * A centered dialog shows an opt-in checkbox and a submit control, then hands the checkbox state
 * back to the fragment that opened it. In onCreate the target fragment is cast to
 * ProceedOwnershipListener, so the target must be set and must implement the interface before the
 * dialog is created. On submit the dialog dismisses itself and then reports the choice.
 */
package com.renlevia.infiniti.connect.fragments

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renlevia.infiniti.connect.R

class VerifyOwnershipDialogFragment : DialogFragment() {

    private lateinit var proceedOwnershipListener: ProceedOwnershipListener

    interface ProceedOwnershipListener {
        fun sendOptInCheck(isChecked: Boolean)
    }

    companion object {

        @JvmStatic
        fun newInstance(): VerifyOwnershipDialogFragment {
            return VerifyOwnershipDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast fails with an exception when no target fragment was set or when the target
        // does not implement ProceedOwnershipListener.
        proceedOwnershipListener = targetFragment as ProceedOwnershipListener;
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val point = Point()
        val display = window?.windowManager?.let {
            if (window != null) window.windowManager.getDefaultDisplay() else null
        }
        if (display != null) {
            display.getSize(point)
        }
        // The dialog takes 90% of the display width, so a 1080-pixel-wide display gives 972. If no
        // display is found, point stays at 0,0 and the width becomes 0.
        val width = (point.x * 0.9).toInt()
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verify_ownership_dialog, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val optInCheckBox = view.findViewById<CheckBox>(R.id.ownership_opt_in_check)
        val closeBtn = view.findViewById<TextView>(R.id.tv_ownership_opt_in_submit)


        closeBtn.setOnClickListener {
            dismiss()
            // The listener gets the checkbox state as it was at the tap, after dismiss() has been
            // requested.
            proceedOwnershipListener.sendOptInCheck(optInCheckBox.isChecked)
        }

    }
}
