/*
 * Factory that builds the channel-based folder-creation presenter for the view it was given at
 * construction.
 */
package com.renlevia.infiniti.connect.presenter.folder.infiniti;

import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenter;
import com.renlevia.infiniti.connect.presenter.folder.CreateCustomFolderPresenterAbstractFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateChannelContract;

public class InfinitiCreateCustomFolderPresenterFactory implements CreateCustomFolderPresenterAbstractFactory {

    /**
     * Every presenter this factory builds reports to this same view.
     */
    private final CreateChannelContract.View createChanelView;

    public InfinitiCreateCustomFolderPresenterFactory(CreateChannelContract.View createChanelView) {
        this.createChanelView = createChanelView;
    }

    public CreateCustomFolderPresenter buildCreateCustomFolderPresenter() {
        // Each call returns a new presenter, and each new presenter creates its own channel
        // service.
        return new InfinitiCreateCustomFolderPresenter(createChanelView);
    }

}
