/*
 * Edit text that, on release of the back key while the input method would otherwise get the event
 * first, hides the soft keyboard and hands the press to the hosting activity's back handling.
 */
package com.renlevia.infiniti.connect.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.renlevia.connect.shared.commons.util.Utils;

public class CustomEditText extends AppCompatEditText {

    private final Context context;

    /**
     * The context must be an Activity, because the back handling casts it to one.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back acts, so one press triggers a single back action, not two.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Utils.hideKeyboard(this);
            ((Activity)context).onBackPressed();
        }
        // Returning false never consumes the key, so normal input-method and view handling still
        // runs after this.
        return false;
    }
}
