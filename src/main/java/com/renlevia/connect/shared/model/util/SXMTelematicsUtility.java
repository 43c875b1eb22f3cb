/*
 * Static helpers for the model layer. They read a Retrofit body as text, check JSON syntax with
 * Gson, pick a random int from an inclusive range, and set the app locale from a country code.
 * None of them keep state between calls.
 */
package com.renlevia.connect.shared.model.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;
import java.util.Random;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Utility class which has the API's which are used for all the other operations
 */

public final class SXMTelematicsUtility {
    private SXMTelematicsUtility() {
    }


    /**
     * API which parses the response passed to String and return the string
     *
     * @param response rawResponse
     * @return String response
     */
    public static String getStringFromRawResponse(Response response) {
        // The cast requires the body to be a TypedByteArray, and the bytes are decoded with the
        // platform default charset.
        TypedByteArray mTypedByteArray = (TypedByteArray) response.getBody();
        return new String(mTypedByteArray.getBytes());
    }

    /**
     * validates the jsonString passed
     *
     * @param jsonInString jsonString
     * @return boolean true/false
     */
    public static boolean isValidJson(String jsonInString) {
        if (jsonInString == null) {
            return false;
        }
        try {
            JsonParser parser = new JsonParser();
            // Gson's JsonParser.parse reads leniently, so some text that strict JSON would reject
            // still returns true; only a JsonSyntaxException makes the result false.
            parser.parse(jsonInString);
        } catch (JsonSyntaxException ex) {
            return false;
        }
        return true;
    }

    public static int getRandomInt(int min, int max) {
        Random rand = new Random();
        // Both ends are included; for example, min 1 and max 6 gives nextInt(6) + 1, which is 1 to
        // 6.
        return rand.nextInt((max - min) + 1) + min;
    }

    public static void setLocaleUtil(String countryCode, Resources resources, Context context){
        Configuration conf = resources.getConfiguration();
        switch (countryCode) {
            case "MX":
                conf.setLocale(new Locale("es", "MX"));
                break;
            case "CA":
                String language = conf.getLocales().get(0).getLanguage();
                // For Canada, a device whose first locale is French gets fr-CA; any other language
                // gets en-CA.
                if(language.equals(Locale.FRENCH.getLanguage()))
                    conf.setLocale(Locale.CANADA_FRENCH);
                else
                    conf.setLocale(new Locale("en", "CA"));
                break;
            default:
                // Every other country code, including "US", gets en-US.
                conf.setLocale(new Locale("en", "US"));
        }

        resources.updateConfiguration(conf,resources.getDisplayMetrics());
        // Both the given resources and the context's resources are updated, since they may be
        // different objects.
        context.getResources().updateConfiguration(conf, resources.getDisplayMetrics());
    }

}
