package com.renlevia.infiniti.connect.presenter.factory.channels;

/**
 * Factory responsible to create the concrete instance of {@link GetChannelListPresenter}
 */
public interface GetChannelListPresenterAbstractFactory {

    /**
     * Method responsible to build a new {@link GetChannelListPresenter} concrete instance
     *
     * @return the {@link GetChannelListPresenter} concrete instance
     */
    GetChannelListPresenter buildGetChannelListPresenter();
}
