/*
 * An IOException subtype that carries only a message string.
 */
package com.renlevia.connect.shared.commons.util;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    public NoConnectivityException(String errorMessage){
        super(errorMessage);
    }

}
