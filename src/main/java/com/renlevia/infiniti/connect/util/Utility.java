package com.renlevia.infiniti.connect.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.AccountInfoContract;
import com.renlevia.connect.shared.presenter.subscription.AccountInfoPresenter;
import com.renlevia.connect.shared.presenter.utils.EncryptionUtil;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.BuildConfig;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Static helpers shared by the phone screens: the signed-in e-mail, network checks, keyboard and
 * font scale.
 */
public class Utility {

    private static final String USER_NAME_PREFIX = "INFNNAVCS/";

    /**
     * The e-mail the user signed in with, decrypted from preferences, without the account prefix.
     * Empty when none is stored or it cannot be decrypted.
     */
    public static String getValidEmail() {
        String email = "";
        try {
            email = EncryptionUtil.decryptString(SharedPreferenceUtils.getEmail());
        } catch (IllegalArgumentException e) {
            // Treated as no stored e-mail.
        }
        return email == null ? "" : email.replace(USER_NAME_PREFIX, "");
    }

    public static boolean isNetworkConnected() {
        return NetworkUtil.getConnectivityStatus(SXMTelematicsApplication.getInstance()) != 0;
    }

    /**
     * Shows the no-internet dialog when offline. Returns true when it was shown, so the caller
     * stops what needed the network.
     */
    public static boolean isNoInternetPopupErrorShowed(FragmentActivity activity) {
        if (isNetworkConnected()) {
            return false;
        }
        showNoInternetPopup(activity);
        return true;
    }

    public static void showNoInternetPopup(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        SxmDialogUtil.showSettingsDialog(activity, activity.getString(R.string.wifi_data_title),
                activity.getString(R.string.wifi_data_message));
    }

    public static void hideKeyBoard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same as AppActivity.adjustFontScale, for views: text renders at font scale 1.0 whatever the
     * system setting.
     */
    public static void adjustFontScale(Context context, Configuration configuration) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            context.createConfigurationContext(configuration);
        }
    }

    /**
     * True when the resources are set to one of the app's locales (en-US, en-CA, fr-CA, es-MX).
     */
    public static boolean isValidLocale(Resources resources) {
        Locale locale = resources.getConfiguration().getLocales().get(0);
        String tag = (locale.getLanguage() + "-" + locale.getCountry()).toUpperCase(Locale.US);
        return tag.equals(SetLocaleUtil.ENGLISH_US) || tag.equals(SetLocaleUtil.ENGLISH_CANADA)
                || tag.equals(SetLocaleUtil.FRENCH_CANADA) || tag.equals(SetLocaleUtil.SPANISH_MEXICO);
    }

    /**
     * Puts a switch back to the state it had before the user's tap, without calling the listener.
     */
    public static void switchCompoundButtonToItsPreviousState(CompoundButton button, boolean isChecked,
                                                              CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(null);
        button.setChecked(!isChecked);
        button.setOnCheckedChangeListener(listener);
    }

    /**
     * Loads the account (vehicles and their images) for the given VINs; the result goes to the
     * view's onAccountInfoSuccess / onAccountInfoFailure.
     */
    public static void AccountInfoPresenterGetAccountInfo(AccountInfoContract.View view, ArrayList<String> vins) {
        LinkedHashMap<String, String> imageQuery = new LinkedHashMap<>();
        imageQuery.put("content_type", "vehicleImages");
        imageQuery.put("access_token", "YOUR_CONTENTFUL_ACCESS_TOKEN");
        new AccountInfoPresenter(view, vins, imageQuery, "YOUR_CONTENTFUL_SPACE_ID",
                BuildConfig.APPLICATION_ID).getAccountInfo();
    }
}
