/*
 * Forwards channel-creation requests to a CreateChannelServiceImpl and relays the results to an
 * optional view. Each request carries a freshly generated conversation id. The single-argument
 * createChannel passes this presenter as the callback, so results come back through
 * onCreateChannelSuccess or onCreateChannelFailure and on to the view. The two-argument form hands
 * the caller's callback to the service instead, so the view is not involved. start and stop do
 * nothing.
 */
package com.renlevia.infiniti.connect.presenter.channels;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad;
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse;
import com.renlevia.infiniti.connect.model.internal.service.channels.CreateChannelServiceImpl;
import com.renlevia.infiniti.connect.model.service.channels.CreateChannelService;
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.CreateChannelContract;

public class CreateChannelPresenter implements SXMPresenter, CreateChannelContract.UserActionListener,
        CreateChannelService.CreateChannelCallback {

    private final CreateChannelService createChannelService;

    private final CreateChannelContract.View createChannelView;

    /**
     * Default Constructor
     */
    public CreateChannelPresenter() {

        this.createChannelService = new CreateChannelServiceImpl();
        // With no view set, results that reach this presenter's own callbacks are dropped, so this
        // form suits callers that pass their own callback to createChannel.
        this.createChannelView = null;

    }

    /**
     * Constructor for the CreateChannelPresenter.
     *
     * @param createChannelView
     */
    public CreateChannelPresenter(CreateChannelContract.View createChannelView) {

        this.createChannelView = createChannelView;
        this.createChannelService = new CreateChannelServiceImpl();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {

    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void stop() {

    }


    @Override
    public void createChannel(ChannelPayLoad channelPayLoad, CreateChannelService.CreateChannelCallback createChannelCallback) {

        // The service reports to the supplied callback, not to this presenter, so this view is
        // never notified on this path.
        createChannelService.createChannels(channelPayLoad, createChannelCallback, Utils.generateConversationId());

    }

    @Override
    public void createChannel(ChannelPayLoad channelPayLoad) {

        // Passing this makes the two handlers below forward the outcome to the view.
        createChannelService.createChannels(channelPayLoad, this, Utils.generateConversationId());

    }

    @Override
    public void onCreateChannelSuccess(CreateChannelResponse createChannelResponse, String conversationId) {

        // No view attached means the result is discarded without effect.
        if (null == createChannelView) {
            return;
        }
        createChannelView.onCreateChannelSuccess(createChannelResponse, conversationId);
    }

    @Override
    public void onCreateChannelFailure(SXMTelematicsError responseError, String conversationId) {

        if (null == createChannelView) {
            return;
        }
        createChannelView.onCreateChannelFailure(responseError, conversationId);
    }

}
