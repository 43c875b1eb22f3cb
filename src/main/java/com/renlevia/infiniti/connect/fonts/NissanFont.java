/*
 * Same three-weight Font contract, but it reads a different family of TTF files from the assets
 * fonts folder. Each getter resolves its file through the stored Context's assets only when it is
 * called.
 */
package com.renlevia.infiniti.connect.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class NissanFont implements Font {

	private final Context context;

	public NissanFont(Context context) {
		this.context = context;
	}

	@Override public Typeface getRegularFont() {
		return Typeface.createFromAsset(context.getAssets(), "fonts/NissanBrandW06-Regular.ttf");

	}

	@Override public Typeface getBoldFont() {
		return Typeface.createFromAsset(context.getAssets(), "fonts/NissanBrandW06-Bold.ttf");

	}

	@Override public Typeface getLightFont() {
		return Typeface.createFromAsset(context.getAssets(), "fonts/NissanBrandW06-Light.ttf");
	}
}
