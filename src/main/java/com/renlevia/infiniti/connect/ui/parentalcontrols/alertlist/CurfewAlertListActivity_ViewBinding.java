/*
 * Connects the curfew alert list's OK button to onOkButtonClick, on top of the bindings the parent
 * binding class sets up, and removes them on unbind. The one-argument constructor looks up views
 * from the window's decor view.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevia.infiniti.connect.R;

public class CurfewAlertListActivity_ViewBinding extends WearAlertListActivity_ViewBinding {
    private CurfewAlertListActivity target;

    private View buttonCurfewOk;

    public CurfewAlertListActivity_ViewBinding(CurfewAlertListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CurfewAlertListActivity_ViewBinding(final CurfewAlertListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_curfew_ok, "method 'onOkButtonClick'");
        buttonCurfewOk = view;
        // The debouncing listener collapses rapid repeated clicks, so a quick double tap runs
        // onOkButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onOkButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Because target is cleared on the first unbind, a second unbind throws. This class's own
        // listener is removed before super.unbind clears the parent's bindings.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        buttonCurfewOk.setOnClickListener(null);
        buttonCurfewOk = null;
        super.unbind();
    }
}
