/*
 * Base for destination-list presenters that share the service callbacks; subclasses provide the
 * weak view reference and where a loaded list is stored. On success the list is stored first, the
 * view is updated if it is still present, and a REFRESH_FINISH DestinationsUpdatedEvent is posted
 * on the UI bus. On failure the view only gets the error.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.service.destinations.GetDestinationsListService;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DestinationsListContract;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * An abstract presenter class for the destination list
 */
public abstract class GetDestinationListPresenter implements SXMPresenter, DestinationsListContract.UserActionListener,
        GetDestinationsListService.DestinationsListCallback {

    /**
     * May return null; getContractView treats that the same as a collected view.
     */
    protected abstract WeakReference<DestinationsListContract.View> getDestinationView();

    /**
     * Called before the view is checked, so the list is stored even when the view is gone.
     */
    protected abstract void setDataToHolder(List<DestinationResponse> parseDestinationsList);

    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void onGetDestinationsListSuccess(List<DestinationResponse> destinationResponseList, String conversationId) {
        setDataToHolder(destinationResponseList);
        DestinationsListContract.View destinationsListView = getContractView();
        if (destinationsListView != null) {
            destinationsListView.showLoading(false);
            // An empty list shows the empty-list error rather than a success.
            if (CollectionUtil.isNotEmpty(destinationResponseList)) {
                destinationsListView.onGetDestinationListSuccess(destinationResponseList, conversationId);
            } else {
                destinationsListView.showEmptyListError();
            }
        }
        // Posted even when the view is gone or the list is empty, but not on failure.
        BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.REFRESH_FINISH));
    }

    @Override
    public void onGetDestinationsListFailure(SXMTelematicsError error, String conversationId) {
        DestinationsListContract.View destinationsListView = getContractView();
        if (destinationsListView != null) {
            destinationsListView.showLoading(false);
            destinationsListView.onGetDestinationsListError(error, conversationId);
        }
    }

    /**
     * A null reference from getDestinationView and a collected view both give null, so callers
     * check the result.
     */
    protected DestinationsListContract.View getContractView() {
        DestinationsListContract.View destinationsListView = null;
        WeakReference<DestinationsListContract.View> wrDestinationsListView = getDestinationView();
        if (wrDestinationsListView != null) {
            destinationsListView = wrDestinationsListView.get();
        }
        return destinationsListView;
    }
}
