/*
 * Base fragment that screens can extend for shared view plumbing: it inflates a fixed layout,
 * exposes its context through the MVP view contract, and shows or hides a progress dialog. It is
 * registered on the UI event bus from onCreate until onDestroy, so subclasses receive bus events
 * for that span. Helpers show a snackbar with an OK action, check connectivity and apply a locale.
 */
package com.renlevia.connect.shared.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.renlevia.connect.shared.R;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsUtility;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public class SXMFragment extends Fragment implements SXMMVPView {

    /**
     * Resolves to the runtime subclass name, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected ProgressDialog progressDialog;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by the unregister in onDestroy; both calls must stay paired across the
        // lifecycle.
        BusProvider.getUIBusInstance().register(this);

    }
    @Override
    public void onDestroy() {
        BusProvider.getUIBusInstance().unregister(this);
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sxm, container, false);
    }

    @Override
    public Context getViewContext() {
        return this.getContext();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Each show builds a new dialog and overwrites the field, so a later hide dismisses
            // only the most recent one.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.loading_message));
            progressDialog.show();
        }
        else {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }


    }
    @Override
    public void showLoading(boolean show, String msg) {
        if (show) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
        else {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }


    }

    public void showFeatureComingSoon(final View rootView, String msg, final FeatureNotAvailable featureNotAvailable) {
        final View view = rootView;
        // With no callback the snackbar is short and OK only dismisses it; with a callback it
        // stays until OK, which passes the root view to the callback.
        Snackbar.make(rootView, msg, featureNotAvailable == null ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (featureNotAvailable != null) {
                    featureNotAvailable.onActionButtonPressed(view);
                }
            }
        }).show();
    }
    protected boolean isNetworkConnected(){
        // Any status other than 0 counts as connected.
        return NetworkUtil.getConnectivityStatus(getViewContext()) == 0 ? false : true;
    }

    public void onAppForeground() {

    }

    protected interface FeatureNotAvailable{
         void onActionButtonPressed(View view);
    }

    public void setLocale(String langCountryCode)
    {
        // Needs a host activity, because getResources and getActivity both depend on the fragment
        // being attached.
        SXMTelematicsUtility.setLocaleUtil(langCountryCode, getResources(), getActivity().getBaseContext());
    }
}
