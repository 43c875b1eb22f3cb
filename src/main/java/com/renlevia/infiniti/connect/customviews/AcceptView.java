/*
 * Shows a terms-acceptance row: a checkbox with the message text and a submit label that is
 * enabled, and drawn in the active colour, only while the box is checked. Before inflating, init
 * sets the locale to US and adjusts the font scale, so the inflated views pick up both. The caller
 * supplies the texts and the submit click listener after construction.
 */
package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.model.util.SXMTelematicsUtility;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.Utility;

/**
 * This class is enables as class for accepting T&C.
 */
public class AcceptView extends FrameLayout {

    public static final String NISSAN = "NISSAN";
    private CheckBox cbAccept;
    private TextView tvSubmit;

    //region Constructor
    public AcceptView(Context context) {
        super(context);
        init();
    }

    public AcceptView(Context context,
                      AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    //endregion

    private void init() {
        // set the adjustment region to US
        SXMTelematicsUtility.setLocaleUtil("US", getResources(), getContext());
        Utility.adjustFontScale(getContext(), getResources().getConfiguration());
        // Inflated with no root and attached only at the end with addView, so the listener and
        // initial state are set before the child joins this layout.
        View childView = inflate(getContext(), R.layout.view_accept, null);
        cbAccept = childView.findViewById(R.id.cb_accept);
        tvSubmit = childView.findViewById(R.id.tv_submit);
        tvSubmit.setTextColor(getResources().getColor(R.color.tnc_submit_text_inactive_color));
        // Keeps the enabled state and text colour of the submit label in step with the checkbox on
        // every toggle.
        cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView,
                    boolean isChecked) {
                tvSubmit.setEnabled(isChecked);
                if (isChecked) {
                    tvSubmit.setTextColor(getResources().getColor(R.color.dark_bg_button_text_color));
                } else {
                    tvSubmit.setTextColor(getResources().getColor(R.color.tnc_submit_text_inactive_color));
                }
            }
        });
        // The checkbox may already be unchecked, and then setChecked(false) fires no change, so
        // the disabled state and inactive colour are set directly here and above.
        tvSubmit.setEnabled(false);
        cbAccept.setChecked(false);
        addView(childView);
    }

    public void setMessage(String message) {
        cbAccept.setText(message);
    }

    public void setClickListener(OnClickListener listener) {
        // The listener goes on the submit label, which stays disabled until the box is checked, so
        // clicks reach it only after acceptance.
        InstrumentationCallbacks.setOnClickListenerCalled(tvSubmit, listener);
    }

    public void setSubmitButtonMessage(String message) {
        tvSubmit.setText(message);
    }
}
