/*
 * Abstract base for delete-folder presenters: it gives empty start and stop hooks and leaves the
 * contract's user actions to subclasses.
 */
package com.renlevia.infiniti.connect.presenter.folder;

import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.DeleteFolderContract;

public abstract class DeleteFolderPresenter implements SXMPresenter, DeleteFolderContract.UserActionListener {

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
