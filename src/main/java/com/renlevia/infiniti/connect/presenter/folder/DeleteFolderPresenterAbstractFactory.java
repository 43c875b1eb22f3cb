/*
 * Lets callers get a delete-folder presenter without knowing which concrete class is built.
 */
package com.renlevia.infiniti.connect.presenter.folder;

public interface DeleteFolderPresenterAbstractFactory {
    DeleteFolderPresenter buildDeleteFolderPresenter();
}
