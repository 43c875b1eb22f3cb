/*
 * Factory that builds the delete-folder presenter for the view given at construction; it can reach
 * the package-private constructor because it shares the package.
 */
package com.renlevia.infiniti.connect.presenter.folder.nissan;

import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenter;
import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenterAbstractFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.folders.DeleteFolderContract;

public class NissanDeleteFolderPresenterFactory implements DeleteFolderPresenterAbstractFactory {

    /**
     * Every presenter this factory builds reports to this one view.
     */
    private final DeleteFolderContract.View deleteFolderView;

    public NissanDeleteFolderPresenterFactory(DeleteFolderContract.View deleteFolderView) {
        this.deleteFolderView = deleteFolderView;
    }

    public DeleteFolderPresenter buildDeleteFolderPresenter() {
        // Each call builds a new presenter with its own delete service.
        return new NissanDeleteFolderPresenter(deleteFolderView);
    }
}
