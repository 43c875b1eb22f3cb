/*
 * Builds Nissan channel-list presenters for one view: the view passed to the constructor is kept
 * and handed to each new NissanGetChannelListPresenter.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.nissan;

import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenter;
import com.renlevia.infiniti.connect.presenter.factory.channels.GetChannelListPresenterAbstractFactory;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.ChannelListContract;

/**
 * GetChannelListPresenter factory implementation for Nissan app specific
 */
public class NissanGetChannelListPresenterFactory implements GetChannelListPresenterAbstractFactory {

    private final ChannelListContract.View channelListView;

    public NissanGetChannelListPresenterFactory(ChannelListContract.View channelListView) {
        this.channelListView = channelListView;
    }

    @Override
    public GetChannelListPresenter buildGetChannelListPresenter() {
        // Each call returns a fresh presenter with its own service, and all of them share the same
        // view.
        return new NissanGetChannelListPresenter(channelListView);
    }
}
