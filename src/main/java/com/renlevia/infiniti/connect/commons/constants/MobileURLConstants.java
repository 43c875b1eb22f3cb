/*
 * Relative endpoint paths for login, token refresh, password reset and VIN validation; each begins
 * with a slash so it can be appended to a base URL, and the private constructor keeps the holder
 * uninstantiable.
 */
package com.renlevia.infiniti.connect.commons.constants;

public class MobileURLConstants
{
    /**
     * Private constructor preventing instantiation.
     */
    private MobileURLConstants()
    {
    }
    public static final String URL_LOGIN = "/login/token";
    public static final String URL_FORGOT_PASSWORD = "/nna/forgotPassword";
    public static final String URL_TOKEN_REFRESH = "/login/refresh";
    public static final String URL_VERIFY_VIN = "/Vin/Validate";
}
