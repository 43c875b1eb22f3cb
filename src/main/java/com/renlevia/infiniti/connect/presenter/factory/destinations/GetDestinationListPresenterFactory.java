package com.renlevia.infiniti.connect.presenter.factory.destinations;

import com.renlevia.infiniti.connect.presenter.factory.destinations.infiniti.InfinitiGetDestinationListPresenter;
import com.renlevia.infiniti.connect.presenter.factory.destinations.nissan.NissanGetDestinationListPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DestinationsListContract;
import com.renlevia.infiniti.connect.commons.enums.AppType;

public class GetDestinationListPresenterFactory {

    /**
     * Method implementation to build "GetDestinationListPresenter"
     *
     * @param view    Perform view related required actions in current screen.
     * @param appType Current app type (0 for Infiniti, 1 for Nissan).
     * @return GetDestinationListPresenter Returns an object of GetDestinationListPresenter
     */
    public static GetDestinationListPresenter buildGetDestinationListPresenter(int appType,
                                                                               DestinationsListContract.View view) {

        // Each call builds a new presenter. Any appType outside 0 and 1 yields null, so callers
        // must check the result before use.
        GetDestinationListPresenter getDestinationListPresenter;
        switch (appType) {
            case AppType.INFINITI:
                getDestinationListPresenter = new InfinitiGetDestinationListPresenter(view);
                break;
            case AppType.NISSAN:
                getDestinationListPresenter = new NissanGetDestinationListPresenter(view);
                break;
            default:
                getDestinationListPresenter = null;
                break;
        }
        return getDestinationListPresenter;
    }
}
