/*
 * Declares one presenter call, taking a conversation id and vin, with no view callbacks.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews;

public interface WakeUpCallContract {

    interface wakeUpCallPresenter {
        void sendWakeUpCallRequest(String conversationId, String vin);
    }

}
