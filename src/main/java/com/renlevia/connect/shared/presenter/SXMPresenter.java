/*
 * Minimal start and stop lifecycle contract shared by the presenters.
 */
package com.renlevia.connect.shared.presenter;

public interface SXMPresenter {

    String TAG = SXMPresenter.class.getSimpleName();

    void start();

    void stop();

}
