/*
 * Declares how alert limits are checked. The presenter receives a count in validateAlertList and
 * answers with isAlertsWithinLimit or showNoAlertsFoundError, and it refreshes the create button's
 * label through the view.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

public interface ValidateAlerts {

    interface View extends SXMMVPView{
        void updateCreateButtonText(String buttonText, int value);

        void isAlertsWithinLimit(boolean within);

        void showNoAlertsFoundError();

        /**
         * The view builds the label text itself from the limit flag and a message id.
         */
        String getCreateButtonText(boolean zoneLimitReached,int msgId);
    }

    interface UserActionsListener{
        void validateAlertList(int count);

        void updateCreateButtonText();

    }
}
