package com.renlevia.infiniti.connect.presenter.factory.destinations;

import com.renlevia.infiniti.connect.presenter.factory.destinations.infiniti.InfinitiDeleteDestinationsPresenter;
import com.renlevia.infiniti.connect.presenter.factory.destinations.nissan.NissanDeleteDestinationsPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;
import com.renlevia.infiniti.connect.commons.enums.AppType;

public class DeleteDestinationsPresenterFactory {

    /**
     * Method implementation to build "DeleteDestinationsPresenter"
     *
     * @param view                   Perform view related required actions in current screen.
     * @param isDeleteFromFavoriteList delete from favorite
     * @param appType                Current app type (0 for Infiniti, 1 for Nissan).
     * @return DeleteDestinationsPresenter Returns an object of DeleteDestinationsPresenter
     */
    public static DeleteDestinationsPresenter buildDeleteDestinationsPresenter(int appType,
                                                                               DeleteDestinationsContract.View view, boolean isDeleteFromFavoriteList) {

        // Any appType other than 0 or 1 returns null, so callers must check the result before use.
        // isDeleteFromFavoriteList is passed unchanged to whichever presenter gets built.
        DeleteDestinationsPresenter deleteDestinationsPresenter;
        switch (appType) {
            case AppType.INFINITI:
                deleteDestinationsPresenter = new InfinitiDeleteDestinationsPresenter(view, isDeleteFromFavoriteList);
                break;
            case AppType.NISSAN:
                deleteDestinationsPresenter = new NissanDeleteDestinationsPresenter(view, isDeleteFromFavoriteList);
                break;

            default:
                deleteDestinationsPresenter = null;
                break;
        }
        return deleteDestinationsPresenter;
    }
}
