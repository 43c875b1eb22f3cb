package com.renlevia.infiniti.connect.fonts;

import android.content.Context;

/*
 * This class provides instances of the relevant Font flavor objects
 */
public class FontFactoryManager {

   /**
    * Always returns a new InfinitiFont for any context. Nothing is cached.
    */
   public static Font getFontFlavor(Context context) {
      return new InfinitiFont(context);
   }
}
