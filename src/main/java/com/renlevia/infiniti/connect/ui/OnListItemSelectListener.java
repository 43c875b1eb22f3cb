/*
 * Callback contract for reporting which list item view was selected.
 */
package com.renlevia.infiniti.connect.ui;

import android.view.View;

public interface OnListItemSelectListener {

    public void onListItemSelect(View view, String data);
}
