package com.renlevia.infiniti.connect.listeners;

/* This interface class will be implemented by code which can be back navigate to menu fragment */
public interface BackNavigationListener {
    void navigateBack();
}
