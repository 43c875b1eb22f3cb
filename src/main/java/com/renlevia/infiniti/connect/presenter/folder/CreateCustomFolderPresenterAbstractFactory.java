/*
 * Lets callers get a folder-creation presenter without knowing which concrete class is built.
 */
package com.renlevia.infiniti.connect.presenter.folder;

public interface CreateCustomFolderPresenterAbstractFactory {
    CreateCustomFolderPresenter buildCreateCustomFolderPresenter();
}
