/*
 * Abstract base for delete-destination presenters. Subclasses supply the view, whether the
 * deletion targets the favourites list, and the map of destination ids, while start and stop do
 * nothing.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations;

import android.util.ArrayMap;

import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;

import java.util.List;

/**
 * An abstract presenter class for DeleteDestinations
 */
public abstract class DeleteDestinationsPresenter implements SXMPresenter, DeleteDestinationsContract.UserActionListener {

    public abstract DeleteDestinationsContract.View getDeleteDestinationView();

    public abstract boolean isDeleteFromFavoriteList();

    public abstract ArrayMap<String, List<String>> getDestinationId();

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
