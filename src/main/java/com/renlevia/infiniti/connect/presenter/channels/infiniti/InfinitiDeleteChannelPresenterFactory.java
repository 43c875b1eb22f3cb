package com.renlevia.infiniti.connect.presenter.channels.infiniti;

import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenter;
import com.renlevia.infiniti.connect.presenter.folder.DeleteFolderPresenterAbstractFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.DeleteChannelContract;

/**
 * Factory responsible to instantiate the {@link InfinitiDeleteChannelPresenter} class
 */
public class InfinitiDeleteChannelPresenterFactory implements DeleteFolderPresenterAbstractFactory {

    /**
     * Kept so that every presenter this factory builds reports to the same view.
     */
    private final DeleteChannelContract.View deleteChannelView;

    /**
     * Constructor of the factory, receiving the ui contract
     *
     * @param deleteChannelView the ui contract
     */
    public InfinitiDeleteChannelPresenterFactory(final DeleteChannelContract.View deleteChannelView)
    {
        this.deleteChannelView = deleteChannelView;
    }

    /**
     * Prepare a new instance of the {@link InfinitiDeleteChannelPresenter}
     *
     * @return the new instance of the {@link InfinitiDeleteChannelPresenter}
     */
    @Override
    public DeleteFolderPresenter buildDeleteFolderPresenter() {
        // Builds a new presenter, with its own service, on every call.
        return new InfinitiDeleteChannelPresenter(deleteChannelView);
    }

}
