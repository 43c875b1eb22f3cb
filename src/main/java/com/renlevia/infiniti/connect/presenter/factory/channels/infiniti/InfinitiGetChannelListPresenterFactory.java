/*
 * Builds Infiniti channel-list presenters for one view: the view passed to the constructor is kept
 * and handed to each new InfinitiGetChannelListPresenter.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.infiniti;

import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenter;
import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenterAbstractFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.ChannelListContract;

/**
 * GetChannelListPresenter factory implementation for Infiniti app specific
 */
public class InfinitiGetChannelListPresenterFactory implements GetChannelListPresenterAbstractFactory {

    private final ChannelListContract.View channelListView;

    public InfinitiGetChannelListPresenterFactory(ChannelListContract.View channelListView) {
        this.channelListView = channelListView;
    }

    @Override
    public GetChannelListPresenter buildGetChannelListPresenter() {
        // Each call returns a fresh presenter with its own service, and all of them share the same
        // view.
        return new InfinitiGetChannelListPresenter(channelListView);
    }
}
