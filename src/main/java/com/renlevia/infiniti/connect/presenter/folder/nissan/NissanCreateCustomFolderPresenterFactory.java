/*
 * Factory that builds the folder-service-based folder-creation presenter for the view it was given
 * at construction.
 */
package com.renlevia.infiniti.connect.presenter.folder.nissan;

import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenter;
import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenterAbstractFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.CreateCustomFolderContract;

public class NissanCreateCustomFolderPresenterFactory implements CreateCustomFolderPresenterAbstractFactory {

    /**
     * Shared by every presenter this factory builds.
     */
    private final CreateCustomFolderContract.View createCustomFolderView;

    public NissanCreateCustomFolderPresenterFactory(CreateCustomFolderContract.View createCustomFolderView) {
        this.createCustomFolderView = createCustomFolderView;
    }

    public CreateCustomFolderPresenter buildCreateCustomFolderPresenter() {
        // A new presenter, with its own folder service, on each call.
        return new NissanCreateCustomFolderPresenter(createCustomFolderView);
    }
    
}
