/*
 * Static helper that delegates to the given factory, which decides the concrete presenter.
 */
package com.renlevia.infiniti.connect.presenter.folder;

public class DeleteFolderPresenterFactory {

    public static DeleteFolderPresenter buildDeleteFolderPresenter(DeleteFolderPresenterAbstractFactory presenterAbstractFactory) {
        return presenterAbstractFactory.buildDeleteFolderPresenter();
    }
}
