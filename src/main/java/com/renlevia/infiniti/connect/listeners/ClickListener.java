/*
 * Declares two callbacks: a boolean valet toggle state and a clicked control's text.
 */
package com.renlevia.infiniti.connect.listeners;

public interface ClickListener {

    void onValetToggle(boolean enabled);

    void onControlClick(String text);
}
