/*
 * Lets the user type a name for a new custom folder, submits it through a create-folder presenter,
 * and closes when that presenter reports success. While typing, input is limited by a length cap
 * and a per-character filter, and a text watcher enables the toolbar save button only at two or
 * more characters. Save, the toolbar cancel and the back key all lead to saveFolder or
 * navigateBack; cancel and back first show a confirmation dialog when the field holds text, though
 * cancel skips it in demo mode. saveFolder checks the trimmed name against the folders already
 * held for the current appType before handing it on, and the outcome returns through the contract
 * View callbacks.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.fragments.SXMDialog;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenterFactory;
import com.renlevia.infiniti.connect.presenter.folder.infiniti.InfinitiCreateCustomFolderPresenterFactory;
import com.renlevia.infiniti.connect.presenter.folder.nissan.NissanCreateCustomFolderPresenterFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateChannelContract;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.CreateCustomFolderContract;

import java.util.List;

/**
 * CreateNewFolderActivity allows a user to name a new custom folder.
 *
 */
public class CreateNewFolderActivity extends AppActivity implements View.OnClickListener, CreateChannelContract.View, CreateCustomFolderContract.View {

    /**
     * Cap on name length: the LengthFilter enforces it while typing, saveFolder checks it again on
     * the trimmed name, and the same value appears in the literal toast text there.
     */
    public static final int MAX_FOLDER_NAME_LENGTH = 45;
    /**
     * Fewest characters, counted before trimming, at which the text watcher enables save.
     */
    private static final int MIN_FOLDER_NAME_LENGTH = 2;
    /**
     * Fragment tag for the save-or-discard dialog built in showConfirmationAlert.
     */
    private static final String CONFIRM_CANCEL_ADD_FOLDER_DIALOG = "tag_confirm_create_folder_cancel_fragment";

    /**
     * Action names sent through AppAnalytics.trackAction in onClick; default screen tracking is
     * off for this activity.
     */
    private static final String SAVE_PRESSED = "DestinationsCreateNewFolderSavePressed";
    private static final String CANCEL_PRESSED = "DestinationsCreateNewFolderCancelPressed";
    private TextView tvSave;
    private EditText etFolderName;

    /*******************************************************************************
     * LIFE CYCLE METHODS
     *******************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_folder);
        initUI();
    }

    /*******************************************************************************
     * UI CREATION
     *******************************************************************************/

    private void initUI() {

        Toolbar toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);

        initializeSecondaryToolbarWithCancel(toolbar, getString(R.string.title_create_new_folder));
        enableSaveOption(getResources().getString(R.string.save));
        enableCancelOption(getString(R.string.label_cancel));

        // The save and cancel text views are looked up inside this toolbar after the base-class
        // helpers above have set it up.
        tvSave = toolbar.findViewById(R.id.tv_toolbar_secondary_save);
        // Clicks go through the instrumentation wrapper to this activity's onClick; save starts
        // disabled until the watcher sees enough text.
        InstrumentationCallbacks.setOnClickListenerCalled(tvSave, this);
        disableSaveButton();

        etFolderName = findViewById(R.id.et_folder_name);

        InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel), this);

        // Accepts an insertion unchanged (null) unless a character fails
        // SetLocaleUtil.isInvalidCar, then keeps only the characters before the first rejected one
        // and drops the rest of that insertion; pasting five characters whose third is rejected
        // inserts just the first two.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (SetLocaleUtil.isInvalidCar(source.charAt(i))) {
                        return source.subSequence(start, i);
                    }
                }
                return null;
            }
        };

        // Filters run in array order, so the length cap trims an insertion first and the character
        // filter sees what remains.
        etFolderName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_FOLDER_NAME_LENGTH), filter});
        etFolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Length here includes spaces: two spaces enable save, but saveFolder trims them
                // to an empty name and returns without doing anything.
                if (editable.length() < MIN_FOLDER_NAME_LENGTH) {
                    disableSaveButton();
                } else {
                    enableSaveButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard on the name field as soon as the
        // screen shows.
        etFolderName.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toolbar_secondary_cancel:
                AppAnalytics.trackAction(CANCEL_PRESSED);
                // Cancel leaves at once in demo mode or when the field is empty; otherwise it asks
                // before discarding typed text.
                if (SXMTelematicsApplication.isApplicationInDemoMode() || TextUtils.isEmpty(etFolderName.getText())) {
                    navigateBack();
                } else {
                    showConfirmationAlert();
                }
                break;
            case R.id.tv_toolbar_secondary_save:
                AppAnalytics.trackAction(SAVE_PRESSED);
                // In demo mode nothing is saved and the base class shows its not-available error.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    showFeatureNotAvailableInDemoError();
                } else {
                    saveFolder();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the cancel button, the back key has no demo-mode check, so any text brings up the
        // confirmation dialog.
        if (!TextUtils.isEmpty(etFolderName.getText())) {
            showConfirmationAlert();
        } else {
            navigateBack();
        }
    }

    /**
     * Calls the superclass back handling directly, skipping this class's override so leaving does
     * not reopen the confirmation dialog.
     */
    public void navigateBack() {
        super.onBackPressed();
    }

    private void showConfirmationAlert() {

        // The positive button saves rather than discards, so the screen then closes only through a
        // success callback; the negative button leaves without saving.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.save_changes_confirmation_alert), true);
        builder.positiveButtonText(getString(R.string.save));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                saveFolder();
            }


            @Override
            public void onNegativeButtonClicked() {
                navigateBack();
            }
        });
        builder.build(CreateNewFolderActivity.this, CONFIRM_CANCEL_ADD_FOLDER_DIALOG);

    }

    private void saveFolder() {
        // Checks run in order and each failure returns after at most a toast: empty name,
        // duplicate name, folder limit, then length.
        String folderName = etFolderName.getText().toString().trim();

        if (TextUtils.isEmpty(folderName)) {
            return;
        }

        // Existing folders come from the holder for the current appType; a name matching one
        // ignoring case, such as "Work" against "work", is refused before the limit is checked.
        List<ManageFolderModel> manageFolders = ChannelResponseHolderFactory.buildChannelResponseHolder(appType).getManageFolders();

        for (ManageFolderModel manageFolder : manageFolders) {
            if (manageFolder.getChannelName().equalsIgnoreCase(folderName)) {
                Toast.makeText(this, "Folder with this name already exists.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // With five folders already held, a new name is refused here.
        if (manageFolders.size() == 5) {
            Toast.makeText(this, "Limit Reached.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (folderName.length() > MAX_FOLDER_NAME_LENGTH) {
            Toast.makeText(this, "Maximum 45 characters allowed.", Toast.LENGTH_SHORT).show();
            return;
        }

        // appType 0 is the Infiniti app, anything else uses the Nissan presenter
        if (appType == 0) {
            // Either factory is given this activity, which implements the folder contract View, so
            // the outcome arrives through onCreateCustomFolderSuccess or
            // onCreateCustomFolderFailure.
            CreateCustomFolderPresenterFactory.buildCreateCustomFolderPresenter(new InfinitiCreateCustomFolderPresenterFactory(this))
                    .createCustomFolder(folderName);
        } else {
            CreateCustomFolderPresenterFactory.buildCreateCustomFolderPresenter(new NissanCreateCustomFolderPresenterFactory(this))
                    .createCustomFolder(folderName);
        }
    }

    /**
     * Enabling sets the color and full opacity; disabling only halves the opacity and leaves the
     * last color in place.
     */
    private void enableSaveButton() {
        tvSave.setEnabled(true);
        tvSave.setTextColor(ContextCompat.getColor(this, R.color.enable_save_text_color));
        tvSave.setAlpha(1.0f);
    }

    private void disableSaveButton() {
        tvSave.setEnabled(false);
        tvSave.setAlpha(0.5f);
    }

    @Override
    String getAnalyticName() {
        return CreateNewFolderActivity.class.getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void onCreateChannelSuccess(CreateChannelResponse data, String message) {
        // Results can arrive after the user has left, so the guard avoids finishing or showing a
        // dialog on an activity that is already closing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * Both failure callbacks show the same create-folder failure dialog.
     */
    @Override
    public void onCreateChannelFailure(SXMTelematicsError data, String message) {
        if (!isFinishing() && !isDestroyed()) {
            showDeleteFolderFailedDialog();
        }
    }

    @Override
    public void onCreateCustomFolderSuccess(String title, String subTitle, String message) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public void onCreateCustomFolderFailure(SXMTelematicsError data, String message) {
        if (!isFinishing() && !isDestroyed()) {
            showDeleteFolderFailedDialog();
        }
    }

    /**
     * Shows the create-folder failure message with a single OK button, whatever the method name
     * says.
     */
    private void showDeleteFolderFailedDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.create_folder_failed_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(CreateNewFolderActivity.this, "tag_create_folder_failure");
    }
}
