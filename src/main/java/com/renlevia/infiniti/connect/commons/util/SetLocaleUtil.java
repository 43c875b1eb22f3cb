/*
 * Locale helpers keyed on a two-letter country code: mapping US, CA and MX to language tags or
 * codes, switching app resources to a chosen language, title-casing text and filtering typed
 * characters. filterForMexico is shaped like InputFilter.filter and relies on isInvalidCar, which
 * applies ALLOWED_MX_CHARACTERS for MX and a letters, digits, space, hyphen and apostrophe rule
 * elsewhere.
 */
package com.renlevia.infiniti.connect.commons.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class SetLocaleUtil
{
    public static final String ENGLISH_US = "EN-US";
    public static final String ENGLISH_CANADA = "EN-CA";
    public static final String FRENCH_CANADA = "FR-CA";
    public static final String SPANISH_MEXICO = "ES-MX";
    public static final String ALLOWED_MX_CHARACTERS = "^[a-zA-Z0-9ñÑáÁÉéÍíÓóÚúÜü\\s-']*$";
  
  /**
   * Empty overload: calling it leaves the configuration unchanged.
   */
  public static void updateLanguage(Context appContext) {

  }
  /**
   * Mutates the Resources' own Configuration in place and pushes it back with updateConfiguration,
   * so strings read afterwards through these resources use the new language; an empty or null
   * language returns early. The argument becomes the language only, e.g. "fr" gives French with no
   * country.
   */
  public static void updateLanguage(Context appContext, String preferredLanguage) {
    if (TextUtils.isEmpty(preferredLanguage)) return;
    Resources res = appContext.getResources();
    Configuration configuration = res.getConfiguration();
    DisplayMetrics disMetrics = res.getDisplayMetrics();
    configuration.locale = new Locale(preferredLanguage);
    res.updateConfiguration(configuration, disMetrics);
  }
  /**
   * Returns an upper-case language-country tag: US → EN-US, MX → ES-MX, CA → FR-CA when the device
   * default language is French and EN-CA otherwise; any other code yields plain "en". A null
   * country throws NullPointerException from the string switch.
   */
  public static String getCountryLanguage(String defaultCountry)
  {
    String lang = "en";
    switch (defaultCountry)
    {
      case "US":
        lang = ENGLISH_US;
        break;
      case "CA":
        
        if (Locale.getDefault().getLanguage().equals("fr"))
        {
          lang = FRENCH_CANADA;
        }
        else
        {
          lang = ENGLISH_CANADA;
        }
        break;
      case "MX":
        lang = SPANISH_MEXICO;
        break;
      default:
        break;
    }
    return lang;
  }

  /**
   * Same branching as getCountryLanguage but returns bare language codes, e.g. CA on a French
   * device gives "fr".
   */
  public static String getLanguageByCountry(String defaultCountry)
  {
    String lang = "en";
    switch (defaultCountry)
    {
      case "US":
        lang = "en";
        break;
      case "CA":
        if (Locale.getDefault().getLanguage().equals("fr"))
        {
          lang = "fr";
        }
        else
        {
          lang = "en";
        }
        break;
      case "MX":
        lang = "es";
        break;
      default:
        break;
    }
    return lang;
  }

  public static Locale getAppLocale(String defaultCountry)
  {
    // Only a case-insensitive "US" gives Locale.US; every other value, including "MX", maps to
    // Locale.CANADA, and null throws.
    return defaultCountry.equalsIgnoreCase("US") ? Locale.US : Locale.CANADA;
  }

  /**
   * Lower-cases everything, then title-cases the first character after the start, any space
   * character or a hyphen, keeping the separators, e.g. "MARY-ann o'neil" → "Mary-Ann O'neil";
   * null returns null.
   */
  public static String toTitleCase(String input) {
    StringBuilder titleCase = new StringBuilder();
    boolean nextTitleCase = true;
    if (input == null)
      return null;
    String lowerCase = input.toLowerCase();
    for (char c : lowerCase.toCharArray()) {
      if (Character.isSpaceChar(c) || '-' == c) {
        nextTitleCase = true;

      } else if (nextTitleCase) {
        c = Character.toTitleCase(c);
        nextTitleCase = false;

      }

      titleCase.append(c);
    }

    return titleCase.toString();
  }

  /**
   * True for anything other than letters, digits, space characters, hyphen and apostrophe, e.g.
   * '@' or '.' is invalid while Unicode letters such as 'é' pass.
   */
  public static boolean isInvalidCar(char c){
    return !Character.isSpaceChar(c) && !Character.isLetterOrDigit(c) && '-' != c && '\'' != c;
  }

  /**
   * For MX the single character is matched against ALLOWED_MX_CHARACTERS, so a letter outside its
   * list such as 'ç' is rejected in MX but accepted elsewhere by the general rule; a null country
   * throws.
   */
  public static boolean isInvalidCar(char c, String defaultCountry){
    if(defaultCountry.equals("MX")) {
      return !Character.toString(c).matches(SetLocaleUtil.ALLOWED_MX_CHARACTERS);
    }
    else{
       return isInvalidCar(c);
    }
  }



  /**
   * Copies source[start, end) while dropping invalid characters, e.g. typed "ab#c" gives "abc";
   * returns null when nothing was dropped, meaning the input is kept unchanged.
   */
  public static CharSequence filterForMexico(CharSequence source, int start, int end,
                                             Spanned dest,
                                             int dstart,
                                             int dend, String defaultCountry) {
    boolean keepOriginal = true;
    StringBuilder sb = new StringBuilder();
    for (int i = start; i < end; i++) {
      char c = source.charAt(i);
      if (SetLocaleUtil.isInvalidCar(c, defaultCountry)) {
        keepOriginal = false;
      } else {
        sb.append(c);
      }
    }
    if (keepOriginal) {
      return null;
    } else {
      // Spanned input keeps its styling by copying spans onto a new SpannableString; plain input
      // returns the builder itself.
      if (source instanceof Spanned) {
        SpannableString sp = new SpannableString(sb);
        TextUtils.copySpansFrom((Spanned) source, start, sb.length(),
            null, sp, 0);
        return sp;
      } else {
        return sb;
      }
    }
  }
}
