/*
 * Fills a ParentalControlsActivity's injected fields from three Dagger providers. The providers
 * are only stored at construction and are asked for values each time injectMembers runs.
 * injectMembers first hands the AsyncService and Preferences values to
 * BaseWearableActivity_MembersInjector for the base-class fields, then sets the activity's own
 * mAsyncService from the second AsyncService provider.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols;

import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity_MembersInjector;
import com.renlevia.infiniti.connect.util.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class ParentalControlsActivity_MembersInjector implements MembersInjector<ParentalControlsActivity> {
	private static transient boolean[] $jacocoData;

	private final Provider<AsyncService> mAsyncServiceProvider;

	private final Provider<Preferences> mPreferencesProvider;

	/**
	 * Feeds the activity's own mAsyncService, apart from the AsyncService provider passed to the
	 * base-class injector.
	 */
	private final Provider<AsyncService> mAsyncServiceProvider2;

	public ParentalControlsActivity_MembersInjector(Provider<AsyncService> mAsyncServiceProvider,
			Provider<Preferences> mPreferencesProvider, Provider<AsyncService> mAsyncServiceProvider2) {
		boolean[] $jacocoInit = $jacocoInit();
		this.mAsyncServiceProvider = mAsyncServiceProvider;
		this.mPreferencesProvider = mPreferencesProvider;
		this.mAsyncServiceProvider2 = mAsyncServiceProvider2;
		$jacocoInit[0] = true;
	}

	/**
	 * Only builds the injector; no provider is called until injectMembers.
	 */
	public static MembersInjector<ParentalControlsActivity> create(Provider<AsyncService> mAsyncServiceProvider,
			Provider<Preferences> mPreferencesProvider, Provider<AsyncService> mAsyncServiceProvider2) {
		boolean[] $jacocoInit = $jacocoInit();
		ParentalControlsActivity_MembersInjector parentalControlsActivity_MembersInjector = new
				ParentalControlsActivity_MembersInjector(mAsyncServiceProvider, mPreferencesProvider,
				mAsyncServiceProvider2);
		$jacocoInit[1] = true;
		return parentalControlsActivity_MembersInjector;
	}

	/**
	 * Each provider's get() is called once per injection, base-class fields first and the subclass
	 * field last.
	 */
	@Override
	public void injectMembers(ParentalControlsActivity instance) {
		boolean[] $jacocoInit = $jacocoInit();
		BaseWearableActivity_MembersInjector.injectMAsyncService(instance, this.mAsyncServiceProvider.get());
		$jacocoInit[2] = true;
		BaseWearableActivity_MembersInjector.injectMPreferences(instance, this.mPreferencesProvider.get());
		$jacocoInit[3] = true;
		injectMAsyncService(instance, this.mAsyncServiceProvider2.get());
		$jacocoInit[4] = true;
	}

	/**
	 * Writes the field directly with no null check, so a null service is stored as it is.
	 */
	public static void injectMAsyncService(ParentalControlsActivity instance, AsyncService mAsyncService) {
		boolean[] $jacocoInit = $jacocoInit();
		instance.mAsyncService = mAsyncService;
		$jacocoInit[5] = true;
	}

	/**
	 * Fetches the 7-slot JaCoCo probe array on the first call and caches it in $jacocoData; later
	 * calls return the cached array.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(8644274249659899705L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ParentalControlsActivity_MembersInjector", 7);
		$jacocoData = probes;
		return probes;
	}
}
