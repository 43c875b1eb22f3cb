/*
 * Keeps a saved copy of the account in step with a subject. Each observer callback pulls the
 * latest SXMAccount from the subject and hands it to a CachePresenter, either whole through update
 * or one field at a time through the narrower callbacks. setSubject must be called before any
 * update method, because subject starts null and every one of them calls it. clear only asks the
 * presenter to wipe its data and does not touch the subject.
 */
package com.renlevia.connect.shared.commons.util.cache;

import android.util.Log;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.cache.presenter.CachePresenter;
import com.renlevia.connect.shared.commons.util.cache.presenter.SXMAccountCacheImpl;

public class SXMAccountCache implements Observer
{
    private static final String TAG = SXMAccountCache.class.getSimpleName();

    private final CachePresenter<SXMAccount> cachePresenter;
    private Subject<SXMAccount> subject;

    public SXMAccountCache()
    {
        // The presenter is chosen here and never replaced, since the field is final.
        cachePresenter = new SXMAccountCacheImpl();
    }

    @Override
    public void update()
    {
        Log.i(TAG, "Updating SXMAccount cache");

        // Passes itself so the subject can answer for this observer; the account returned is saved
        // in full.
        final SXMAccount sxmAccount = subject.getUpdate(this);
        cachePresenter.saveData(sxmAccount);
    }

    /**
     * Used by every field-specific callback, so each call fetches a fresh account instead of
     * reusing one held from an earlier call.
     */
    private SXMAccount getUpdatedSxmAccount()
    {
        return subject.getUpdate(this);
    }

    @Override
    public void updateAccountId()
    {
        // Each narrow callback saves through its own presenter method rather than the full
        // saveData that update uses.
        cachePresenter.saveAccountId(getUpdatedSxmAccount());
    }

    @Override
    public void updateAccountIdPrefix()
    {
        cachePresenter.saveAccountIdPrefix(getUpdatedSxmAccount());
    }

    @Override
    public void updateSxmVehicle()
    {
        cachePresenter.saveSxmVehicle(getUpdatedSxmAccount());
    }

    @Override
    public void updateVinList()
    {
        cachePresenter.saveVinList(getUpdatedSxmAccount());
    }

    @Override
    public void updateActiveVehicleVinList()
    {
        cachePresenter.saveActiveVehicleVinList(getUpdatedSxmAccount());
    }

    @Override
    public void updateCurrentVehicle()
    {
        cachePresenter.saveCurrentVehicle(getUpdatedSxmAccount());
    }

    @Override
    public void updateUnitType()
    {
        cachePresenter.saveUnitType(getUpdatedSxmAccount());
    }

    @Override
    public void updateValetState()
    {
        cachePresenter.saveValetState(getUpdatedSxmAccount());
    }

    @Override
    public void updatePinConfigurationState()
    {
        cachePresenter.savePinConfigState(getUpdatedSxmAccount());
    }

    @Override
    public void updatePrimarySubscriber()
    {
        cachePresenter.savePrimarySubscriber(getUpdatedSxmAccount());
    }

    @Override
    public void updateSecurityQuestions()
    {
        cachePresenter.saveSecurityQuestions(getUpdatedSxmAccount());
    }

    @Override
    public void updateAssistNumbers()
    {
        cachePresenter.saveAssistNumbers(getUpdatedSxmAccount());
    }

    @Override
    public void updateDriverAssistanceResponseList()
    {
        cachePresenter.saveDriverAssistanceResponseList(getUpdatedSxmAccount());
    }


    @Override
    public void clear()
    {
        cachePresenter.clearData();
    }

    @Override
    public void setSubject(Subject sub)
    {
        this.subject = sub;
    }
}
