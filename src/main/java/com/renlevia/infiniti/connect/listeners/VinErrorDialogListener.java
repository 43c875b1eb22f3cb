package com.renlevia.infiniti.connect.listeners;

/* This interface class will be implemented by Activities on which the Call in the Error Dialog
* should be made when VIN Error occurs */
public interface VinErrorDialogListener {

    /**
     * Both callbacks receive the error code that raised the dialog.
     */
    void onCancelClick(int errorCode);

    void onCallButtonClick(int errorCode);
}
