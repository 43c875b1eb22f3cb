/*
 * Base view: loading toggles, optionally per VIN, and an Android Context.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import android.content.Context;

public interface SXMMVPView {

    void showLoading(boolean flag);

    void showLoading(boolean showLoading, String vin);

    Context getViewContext();

}
