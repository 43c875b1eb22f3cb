package com.renlevia.infiniti.connect.fonts;

import android.graphics.Typeface;

/*
 * This is the core interface that purely provides abstraction
 */
public interface Font {

   /**
    * Every flavour supplies three weights: regular, bold and light.
    */
   Typeface getRegularFont();

   Typeface getBoldFont();

   Typeface getLightFont();
}
