/*
 * Contract for hosts of remote screens: tabbed or tabless layout, view pager reload, several
 * toolbar setup styles, and title, back arrow, save, info and cancel controls.
 */
package com.renlevia.infiniti.connect.listeners;

import androidx.appcompat.widget.Toolbar;

/* This interface class will be implemented by Activities on which the remote feature can be accessed */
public interface RemoteActivityUpdateUICallback {

    void showFragmentWithTabs();

    void showFragmentWithoutTabs();

    void reloadViewPager();

    void initToolbarWithMenuAndBackArrow(Toolbar toolbar, String title);

    void initializeSecondaryToolbarWithCancel(Toolbar toolbar, String title);

    /**
     * The trailing Boolean varargs lets callers omit the error icon flag, so implementations may
     * receive an empty array.
     */
    void initializeSecondaryToolbar(Toolbar toolbar, String title, Boolean... showErrorIcon);

    void enableSaveOption(String title);

    void enableInfoOption();

    void enableCancelOption(String title);

    void setSaveOptionEnableAppearance();

    void setSaveOptionDisableAppearance();

    void enableBackArrow(boolean toBeEnabled);

    void setToolbarTitle(String title);

    void navigateBack();

    void disableInfoSaveOption();
}
