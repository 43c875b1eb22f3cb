/*
 * Translates contact relationship labels between a fixed US-English spelling and the text of the
 * current locale. The constructor fills a static map whose keys are each label resource read under
 * a configuration with a locale built from "en_US" and whose values are the same resource read
 * normally, so forward lookups turn stored English text into display text and reverse lookups turn
 * display text back. Every getInstance call creates a new object and refills the shared map, and
 * both need SXMTelematicsApplication.getInstance() to return a live context.
 */
package com.renlevia.infiniti.connect.commons.util;

import android.content.Context;
import android.content.res.Configuration;

import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.commons.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContactUtils {
	/**
	 * Static, so every instance shares it and each constructor run replaces it wholesale; a later
	 * put with an equal key overwrites the earlier label.
	 */
	private static Map<String, String> relationshipMap;

	/**
	 * Reads resources while constructing, so construction fails if the application instance is not
	 * yet available.
	 */
	private ContactUtils(){
		relationshipMap = new HashMap<>();
		relationshipMap.put(getStringOfUSLocal(R.string.label_assistant),getStringResource(R.string.label_assistant));
		relationshipMap.put(getStringOfUSLocal(R.string.label_brother),getStringResource(R.string.label_brother));
		relationshipMap.put(getStringOfUSLocal(R.string.label_chauffeur),getStringResource(R.string.label_chauffeur));
		relationshipMap.put(getStringOfUSLocal(R.string.label_business_contact),getStringResource(R.string.label_business_contact));
		relationshipMap.put(getStringOfUSLocal(R.string.label_co_worker),getStringResource(R.string.label_co_worker));
		relationshipMap.put(getStringOfUSLocal(R.string.label_daughter),getStringResource(R.string.label_daughter));
		relationshipMap.put(getStringOfUSLocal(R.string.label_doctor),getStringResource(R.string.label_doctor));
		relationshipMap.put(getStringOfUSLocal(R.string.label_employee),getStringResource(R.string.label_employee));
		relationshipMap.put(getStringOfUSLocal(R.string.label_father),getStringResource(R.string.label_father));
		relationshipMap.put(getStringOfUSLocal(R.string.label_fiance),getStringResource(R.string.label_fiance));
		relationshipMap.put(getStringOfUSLocal(R.string.label_fiancee),getStringResource(R.string.label_fiancee));
		relationshipMap.put(getStringOfUSLocal(R.string.label_friend),getStringResource(R.string.label_friend));
		relationshipMap.put(getStringOfUSLocal(R.string.label_grandfather),getStringResource(R.string.label_grandfather));
		relationshipMap.put(getStringOfUSLocal(R.string.label_grandmother),getStringResource(R.string.label_grandmother));
		relationshipMap.put(getStringOfUSLocal(R.string.label_mother),getStringResource(R.string.label_mother));
		relationshipMap.put(getStringOfUSLocal(R.string.label_other),getStringResource(R.string.label_other));
		relationshipMap.put(getStringOfUSLocal(R.string.label_parents),getStringResource(R.string.label_parents));
		relationshipMap.put(getStringOfUSLocal(R.string.label_partner),getStringResource(R.string.label_partner));
		relationshipMap.put(getStringOfUSLocal(R.string.label_relative),getStringResource(R.string.label_relative));
		relationshipMap.put(getStringOfUSLocal(R.string.label_sister),getStringResource(R.string.label_sister));
		relationshipMap.put(getStringOfUSLocal(R.string.label_son),getStringResource(R.string.label_son));
		relationshipMap.put(getStringOfUSLocal(R.string.label_spouse),getStringResource(R.string.label_spouse));
		relationshipMap.put(getStringOfUSLocal(R.string.space_char),getStringResource(R.string.space_char));
	}
	/**
	 * Returns a fresh object rather than a cached one, so each call repeats all 23 resource-pair
	 * reads and resets the shared map.
	 */
	public static ContactUtils getInstance(){
		return new ContactUtils();
	}

	/**
	 * Title-cases the input before lookup, so "fAtHeR" becomes "Father" and "co-worker" becomes
	 * "Co-Worker" before matching keys. When no key matches, it returns the value stored under a
	 * single-space key, or null if no key equals " ". A null input becomes a null title, which
	 * matches no key, so it also takes that fallback.
	 */
	public String getTextToShowFromMap(String text){
		String title = SetLocaleUtil.toTitleCase(text);
		if(relationshipMap.containsKey(title))
			return relationshipMap.get(title);
		else
			return relationshipMap.get(" ");
	}
	/**
	 * Reverse lookup from displayed text to the US-English key, defaulting to a single space. The
	 * containsValue gate is case-sensitive while the loop ignores case, so an exact value must
	 * exist first; if several values then match ignoring case, the last one in HashMap iteration
	 * order wins.
	 */
	public String getOriginalTextFromMap(String id){
		String text = " ";
			if(relationshipMap.containsValue(id)){
				for (Map.Entry<String, String> entry : relationshipMap.entrySet()) {
					if(id.equalsIgnoreCase(entry.getValue())){
						text = entry.getKey();
					}
				}
			}
		return text;
	}
	/**
	 * Copies the current configuration rather than editing it, so the app's live resources keep
	 * their locale; a new configuration context is created on every call.
	 */
	public static String getStringOfUSLocal(int resourceId) {
		Context context = SXMTelematicsApplication.getInstance();
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		Locale locale = new Locale("en_US");
		configuration.setLocale(locale);
		return context.createConfigurationContext(configuration).getResources().getString(resourceId);
	}

	/**
	 * Reads the resource in the application's current locale, giving the display side of each map
	 * entry.
	 */
	public static String getStringResource(int resourceId) {
		return SXMTelematicsApplication.getInstance().getString(resourceId);
	}
}
