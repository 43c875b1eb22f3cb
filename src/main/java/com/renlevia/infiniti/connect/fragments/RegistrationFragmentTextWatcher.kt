/*
 * Strips invalid characters through RegisterValidationUtil after every edit; the other two watcher
 * hooks do nothing.
 */
package com.renlevia.infiniti.connect.fragments

import android.text.Editable
import android.text.TextWatcher
import com.renlevia.infiniti.connect.util.RegisterValidationUtil

internal class RegistrationFragmentTextWatcher : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        // Changes made to the editable here trigger this watcher again.
        RegisterValidationUtil.removeInvalidChar(editable)
    }
}
