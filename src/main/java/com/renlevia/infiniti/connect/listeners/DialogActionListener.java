/*
 * Positive and negative dialog button callbacks; extending Serializable lets an implementation be
 * stored where a Serializable is required.
 */
package com.renlevia.infiniti.connect.listeners;

import java.io.Serializable;

/*
 * for Dialog Action Listener.
 * */
public interface DialogActionListener extends Serializable {

    void onPositiveButtonClicked();

    void onNegativeButtonClicked();
}
