/*
 * Abstract base for folder-creation presenters: it gives empty start and stop hooks and leaves the
 * contract's user actions to subclasses.
 */
package com.renlevia.infiniti.connect.presenter.folder;

import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.CreateCustomFolderContract;

public abstract class CreateCustomFolderPresenter implements SXMPresenter, CreateCustomFolderContract.UserActionListener {

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

}
