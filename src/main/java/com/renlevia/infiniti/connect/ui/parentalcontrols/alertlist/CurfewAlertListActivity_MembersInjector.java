/*
 * Fills the injected fields of a curfew alert list activity from three providers. injectMembers
 * first sets the base activity's async service and preferences through the base injector. It then
 * writes the curfew activity's own mAsyncService from the third provider, so that value is set
 * last.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurfewAlertListActivity_MembersInjector implements MembersInjector<CurfewAlertListActivity> {
    /**
     * The first and third providers both supply AsyncService, and injectMembers calls get() on
     * each once per injection.
     */
    private final Provider<AsyncService> mAsyncServiceProvider;
    private final Provider<Preferences> mPreferencesProvider;
    private final Provider<AsyncService> mCurfewAsyncServiceProvider;

    public CurfewAlertListActivity_MembersInjector(Provider<AsyncService> mAsyncServiceProvider, Provider<Preferences>
            mPreferencesProvider, Provider<AsyncService> mCurfewAsyncServiceProvider) {
        this.mAsyncServiceProvider = mAsyncServiceProvider;
        this.mPreferencesProvider = mPreferencesProvider;
        this.mCurfewAsyncServiceProvider = mCurfewAsyncServiceProvider;
    }

    public static MembersInjector<CurfewAlertListActivity> create(Provider<AsyncService> mAsyncServiceProvider, Provider<Preferences>
            mPreferencesProvider, Provider<AsyncService> mCurfewAsyncServiceProvider) {
        return new CurfewAlertListActivity_MembersInjector(mAsyncServiceProvider, mPreferencesProvider, mCurfewAsyncServiceProvider);
    }

    @Override
    public void injectMembers(CurfewAlertListActivity instance) {
        BaseWearableActivity_MembersInjector.injectMAsyncService(instance, mAsyncServiceProvider.get());
        BaseWearableActivity_MembersInjector.injectMPreferences(instance, mPreferencesProvider.get());
        injectMAsyncService(instance, mCurfewAsyncServiceProvider.get());
    }

    /**
     * Writes the field directly, so the field has to stay visible to this package rather than
     * private.
     */
    public static void injectMAsyncService(CurfewAlertListActivity instance, AsyncService mAsyncService) {
        instance.mAsyncService = mAsyncService;
    }
}
