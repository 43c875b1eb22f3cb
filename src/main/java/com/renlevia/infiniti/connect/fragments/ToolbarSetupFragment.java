/*
 * Gives subclass fragments two helpers that edit the host activity's main toolbar: setting its
 * title text in title case, and showing or hiding its logo image. Each helper looks the toolbar up
 * again on every call and does nothing when the activity has no view with that id.
 */
package com.renlevia.infiniti.connect.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renlevia.connect.shared.fragments.SXMFragment;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.ApplicationUtil;

public abstract class ToolbarSetupFragment extends SXMFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A toolbar that lacks the title view is skipped silently, so the call has no effect there.
     */
    protected void setFragmentTitle(String title) {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView textView = toolbar.findViewById(R.id.tv_toolbar_title);
            if (textView != null) {
                textView.setText(ApplicationUtil.toTitleCase(getContext(), title));
            }
        }
    }

    protected void showAppLogo(boolean shouldDisplay) {
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        if (toolbar != null) {
            ImageView imageView = toolbar.findViewById(R.id.iv_logo);
            if (shouldDisplay) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
