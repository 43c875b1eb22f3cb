/*
 * Abstract base activity that gives subclasses shared toolbar setup and control over the toolbar's
 * save, cancel, title and info views. onCreate forces the "US" locale. Subclasses then call one of
 * the initialize methods, which installs the toolbar as the support action bar and looks up its
 * child views into the protected fields. The enable and disable helpers act on those fields
 * afterwards, so they depend on an earlier initialize call having found the views. Titles are
 * passed through ApplicationUtil.toTitleCase unless the caller marks them as not translatable.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.activities.SXMActivity;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.ApplicationUtil;

import java.util.Locale;

public abstract class ToolbarSetupActivity extends SXMActivity {

    protected TextView tvSave;
    protected TextView tvCancel;
    protected TextView tvTitle;
    protected ImageView ivInfo;
    protected Toolbar toolbar;
    /**
     * Compared with Locale.getDefault().getDisplayLanguage(), which names the language in that
     * language itself, so it matches a French default locale.
     */
    private static final String FRENCH_LANGUAGE = "français";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate but before the subclasses shown here inflate their layouts,
        // since they call super.onCreate first.
        setLocale("US");
    }

    /**
     * Initialize toolbar
     *
     * @param toolbar
     */
    public void initializeToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        // ivInfo is looked up only when an action bar exists after setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ivInfo = toolbar.findViewById(R.id.iv_info);
        }
    }

    /**
     * Initialize secondary toolbar
     *
     * @param toolbar
     * @param title
     */
    public void initializeSecondaryToolbar(Toolbar toolbar, String title, Boolean... isNotTranslatable) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvSave = toolbar.findViewById(R.id.tv_toolbar_secondary_save);
        tvTitle = toolbar.findViewById(R.id.secondary_toolbar_title);
        ivInfo = toolbar.findViewById(R.id.iv_info);

        if (tvTitle != null && title != null) {
            if (title.equals(getString(R.string.label_touch_id)) & false) {
                tvTitle.setText(title);
            } else {
                // The varargs flag is optional: omitting it gives an empty array, so the length
                // check comes first. Only an explicit true as the first element shows the title
                // verbatim; otherwise it is title-cased.
                tvTitle.setText(isNotTranslatable.length > 0 && isNotTranslatable[0] ? title : ApplicationUtil.toTitleCase(this, title));
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Caps the title at 75% of the screen width; for example, a 1080 px wide display gives 810
        // px.
        int maxLength = (int) (width * 0.75);
        if (tvTitle != null) {
            tvTitle.setMaxWidth(maxLength);
        }
    }

    /**
     * Initialize secondary toolbar with cancel and no back arrow
     *
     * @param toolbar
     * @param title
     */
    public void initializeSecondaryToolbarWithCancel(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        tvCancel = toolbar.findViewById(R.id.tv_toolbar_secondary_cancel);
        tvSave = toolbar.findViewById(R.id.tv_toolbar_secondary_save);
        tvTitle = toolbar.findViewById(R.id.secondary_toolbar_title);
        ivInfo = toolbar.findViewById(R.id.iv_info);

        if (tvTitle != null) {
            tvTitle.setText(ApplicationUtil.toTitleCase(this, title));
            String language = Locale.getDefault().getDisplayLanguage().toString();
            // Only for a French display language is the title narrowed, here to 45% of the width:
            // for example, 1080 px gives 486 px. Other languages leave the width unbounded in this
            // method.
            if (language.equals(FRENCH_LANGUAGE)) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int maxLength = (int) (width * 0.45);
                tvTitle.setMaxWidth(maxLength);
            }
        }
    }

    /**
     * Initialize toolbar with back button
     *
     * @param toolbar
     * @param title
     */
    public void initializeToolbarWithMenuAndBack(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This method uses a different title id and does not look up the save, cancel or info
        // views, so those fields keep whatever an earlier call set, or null.
        tvTitle = toolbar.findViewById(R.id.alert_list_toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(ApplicationUtil.toTitleCase(this, title));
        }
    }

    public void initializeSecondaryToolbarWithoutBack(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        tvSave = toolbar.findViewById(R.id.tv_toolbar_secondary_save);
        tvTitle = toolbar.findViewById(R.id.secondary_toolbar_title);
        ivInfo = toolbar.findViewById(R.id.iv_info);
        if (tvTitle != null) {
            tvTitle.setText(ApplicationUtil.toTitleCase(this, title));
        }
    }

    public void enableSaveOption(String title) {
        // Save and info are shown as alternatives: this shows save and hides info, while
        // enableInfoOption does the reverse.
        tvSave.setVisibility(View.VISIBLE);
        ivInfo.setVisibility(View.GONE);
        if (tvSave != null) {
            tvSave.setText(ApplicationUtil.toTitleCase(this, title));
        }
    }

    public void enableCancelOption(String title) {
        tvCancel.setVisibility(View.VISIBLE);
        if (tvCancel != null) {
            tvCancel.setText(ApplicationUtil.toTitleCase(this, title));
        }
    }

    public void disableCancelOption() {
        if (tvCancel != null) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public void setSaveClickListener(View.OnClickListener listener) {
        // Attaches the listener without changing the colour, unlike enableSaveClick, which also
        // applies the enabled colour.
        InstrumentationCallbacks.setOnClickListenerCalled(tvSave, listener);
    }

    public void enableBackArrow(boolean enable) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
    }

    public void enableInfoOption() {
        if (tvSave != null) {
            tvSave.setVisibility(View.GONE);
        }
        ivInfo.setVisibility(View.VISIBLE);
    }

    public void disableInfoSaveOption() {
        if (tvSave != null) {
            tvSave.setVisibility(View.GONE);
        }
        ivInfo.setVisibility(View.GONE);
    }

    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(ApplicationUtil.toTitleCase(this, title));
        }
    }

    public void enableSaveClick(View.OnClickListener listener) {
        InstrumentationCallbacks.setOnClickListenerCalled(tvSave, listener);
        setSaveOptionEnableAppearance();
    }

    public void disableSaveClick() {
        // Passing null removes the save listener, and the text is then tinted with the disabled
        // colour.
        InstrumentationCallbacks.setOnClickListenerCalled(tvSave, null);
        setSaveOptionDisableAppearance();
    }

    public void enableCancelOptionClick(boolean isEnable) {
        if (tvCancel != null) {
            // Only clickability changes; the cancel view's visibility stays as it was.
            tvCancel.setClickable(isEnable);
        }
    }

    public void setSaveOptionDisableAppearance(){
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.toolbar_button_disable));
    }

    public void setSaveOptionEnableAppearance(){
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.toolbar_button_enable));
    }
}
