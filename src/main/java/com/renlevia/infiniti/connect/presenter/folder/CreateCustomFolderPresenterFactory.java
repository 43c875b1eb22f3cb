/*
 * Static helper that only delegates, so the presenter you get depends entirely on which abstract
 * factory the caller passes in.
 */
package com.renlevia.infiniti.connect.presenter.folder;

public class CreateCustomFolderPresenterFactory {

    public static CreateCustomFolderPresenter buildCreateCustomFolderPresenter(CreateCustomFolderPresenterAbstractFactory createCustomFolderPresenterAbstractFactory) {
        return createCustomFolderPresenterAbstractFactory.buildCreateCustomFolderPresenter();
    }
}
