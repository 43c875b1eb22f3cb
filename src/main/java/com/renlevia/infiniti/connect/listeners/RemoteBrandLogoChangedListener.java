package com.renlevia.infiniti.connect.listeners;

/**
 * To change the Brand Logo in the Header through the Remote Fragments
 */
public interface RemoteBrandLogoChangedListener {

    void showRemoteBrandLogo(boolean isVisible);
}
