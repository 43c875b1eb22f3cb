/*
 * Maps an AppType code to the shared ChannelResponseHolder instance for that brand.
 */
package com.renlevia.infiniti.connect.model.util;

import com.renlevia.infiniti.connect.commons.enums.AppType;

public class ChannelResponseHolderFactory {

    public static ChannelResponseHolder buildChannelResponseHolder(int appType) {

        switch (appType) {

            case AppType.INFINITI:
                return InfinitiChannelResponseHolder.getInstance();

            case AppType.NISSAN:
                return NissanChannelResponseHolder.getInstance();

            // Any other code yields null, so callers must check the result before use.
            default:
                return null;
        }
    }
}
