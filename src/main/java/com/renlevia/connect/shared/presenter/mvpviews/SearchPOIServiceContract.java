/*
 * Search action with no arguments; the view supplies the keyword through getSearchKeyword.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

public interface SearchPOIServiceContract {
    interface SearchPOIUserActionListner {
        void executeSearchPOIService();
    }

    interface View extends SXMMVPView {
        String getSearchKeyword();
    }
}
