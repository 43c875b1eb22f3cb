package com.renlevia.infiniti.connect.presenter.factory.channels;

/**
 * A simple Factory Abstract implementation that returns a GetChannelListPresenter
 * type depending on the abstract factory.
 */
public class GetChannelListPresenterFactory {

    /**
     * Method that delegates the flow to abstract factory, which executes logic for instantiating the specific
     * class.
     *
     * @param abstractFactory Current abstract factory implementation used to build the instance
     * @return Instantiation of a new type of {@link GetChannelListPresenter}
     */
    public static GetChannelListPresenter getChannelListPresenter(GetChannelListPresenterAbstractFactory abstractFactory) {
        // The choice of concrete presenter is left entirely to the given factory. A null factory
        // throws NullPointerException.
        return abstractFactory.buildGetChannelListPresenter();
    }
}
