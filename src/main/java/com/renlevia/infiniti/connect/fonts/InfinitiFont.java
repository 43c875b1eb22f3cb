/*
 * Font implementation that FontFactoryManager.getFontFlavor returns. Each getter calls
 * Typeface.createFromAsset on a TTF in the assets fonts folder, so nothing is cached here and only
 * the Context is held.
 */
package com.renlevia.infiniti.connect.fonts;

import android.content.Context;
import android.graphics.Typeface;

/*
 * Concrete implementation of the Branded Font interface on the infiniti flavor
 */
public class InfinitiFont implements Font {

	private final Context context;

	public InfinitiFont(Context context) {
		this.context = context;
	}

	public Typeface getRegularFont() {
		return Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Regular.ttf");

	}

	public Typeface getBoldFont() {
		return Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Bold.ttf");

	}

	public Typeface getLightFont() {
		return Typeface.createFromAsset(context.getAssets(), "fonts/InfinitiBrand-Light.ttf");

	}

}
