/*
 * Static map helpers: a lookup from abbreviated state names to two-letter codes, conversion of a
 * Drawable into a Google Maps marker icon, conversion of meters per pixel to a zoom level, and a
 * localized "updated … ago" text for a vehicle timestamp. None of the methods share state, and
 * none depend on the others being called first.
 */
package com.renlevia.infiniti.connect.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.renlevia.infiniti.connect.R;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MapUtil {

    /**
     * Built once and wrapped as unmodifiable, so a put or remove on it throws
     * UnsupportedOperationException. Several keys share a code: three keys map to QR and two map
     * to EM. Lookups need the exact key, including its dots and spacing.
     */
    public static final Map<String, String> MEXICAN_STATES = Collections.unmodifiableMap(new HashMap<String, String>() {{
        put("Ags.", "AG");
        put("B.C", "BC");
        put("B.C.S", "BS");
        put("Camp.", "CM");
        put("Chis.", "CS");
        put("Chih.", "CH");
        put("Coah.", "CO");
        put("Col.", "CL");
        put("CDMX", "DF");
        put("Dgo.", "DG");
        put("Gto.", "GT");
        put("Gro.", "GR");
        put("Hgo.", "HG");
        put("Jal.", "JA");
        put("Edomex.", "EM");
        put("M\u00e9x.", "EM");
        put("Mich.", "MI");
        put("Mor.", "MO");
        put("Nay.", "NA");
        put("N.L.", "NL");
        put("Oax.", "OA");
        put("Pue.", "PU");
        put("Qro.", "QT");
        // The trailing space is part of this key, so only the text "Q. " with that space matches
        // it.
        put("Q. ", "QR");
        put("Roo.", "QR");
        put("Q.R.", "QR");
        put("S.L.P.", "SL");
        put("Sin.", "SI");
        put("Son.", "SO");
        put("Tab.", "TB");
        put("Tamps.", "TM");
        put("Tlax.", "TL");
        put("Ver.", "VE");
        put("Yuc.", "YU");
        put("Zac.", "ZA");
    }});

    public static BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height. Bitmap.createBitmap rejects sizes of zero or less, such as the -1
        // returned by drawables that have no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        // setBounds must come before draw, or the drawable paints into whatever bounds it had
        // before, possibly empty, and leaves the bitmap blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    // Converts a map resolution in meters per pixel to a zoom level
    public static double findZoomLevel(double metersPerPixel){
        // Returns log2(156543.04 / metersPerPixel). Each zoom step halves the resolution, so the
        // result is 0 at 156543.04 m/px and 7 at 156543.04 / 128 ≈ 1222.99 m/px. A metersPerPixel
        // of 0 gives an infinite result.
        return Math.log( 156543.04 / metersPerPixel) / Math.log(2);
    }

    // vehicle updated times
    public static String getLastUpdateMessage(Context context, String vehicleTime) {
        String updatedMsg = "";
        long timeDifference = 0;
        long difflong = 0;
        long diffHours = 0;
        int diffInDays = 0;
        int diffMonths = 0;
        long currentTime = System.currentTimeMillis();
        Date d1 = new Date(currentTime);
        // vehicleTime must be epoch milliseconds as a decimal string. Long.parseLong throws
        // NumberFormatException on null or non-numeric text.
        Date d2 = new Date(Long.parseLong(vehicleTime));
        updatedMsg = context.getString(R.string.js_updated_just_now);
        timeDifference = d1.getTime() - d2.getTime();
        // TimeUnit.convert truncates, so 47 hours counts as 1 day.
        diffInDays = (int) TimeUnit.DAYS.convert(timeDifference, TimeUnit.MILLISECONDS);
        // Months are counted in blocks of 31 days: 30 days stays "30 days ago", 31 to 61 days is
        // one month, and 62 days is two.
        diffMonths = diffInDays / 31;

        difflong = timeDifference / (1000 * 60);
        diffHours = timeDifference / (60 * 60 * 1000);

        // The four checks run in order from minutes to months, each overwriting the previous
        // message, so the largest nonzero unit wins. For example, 90 minutes (5,400,000 ms) gives
        // difflong 90 and diffHours 1 with 0 days, so the result is "an hour ago". Under a minute,
        // or a timestamp ahead of the device clock, fails every check and keeps "just now".
        if (difflong == 1) {
            updatedMsg = context.getString(R.string.js_updated_a_minute_ago);
        } else if (difflong > 1) {
            updatedMsg = String.format(context.getString(R.string.js_updated_xxminutes_ago1), String.valueOf(difflong));
        }
        if (diffHours == 1) {
            updatedMsg = context.getString(R.string.js_updated_an_hour_ago);
        } else if (diffHours > 1) {
            updatedMsg = String.format(context.getString(R.string.js_updated_xxhours_ago1), String.valueOf(diffHours));
        }
        if (diffInDays == 1) {
            updatedMsg = context.getString(R.string.js_updated_a_day_ago);
        } else if (diffInDays > 1) {
            updatedMsg = String.format(context.getString(R.string.js_updated_xxdays_ago1), String.valueOf(diffInDays));
        }

        // For example, 40 days gives diffMonths 1, so the "a month ago" text replaces the "40 days
        // ago" set just above.
        if (diffMonths== 1) {
            updatedMsg = context.getString(R.string.js_updated_a_month_ago);
        } else if (diffMonths > 1) {
            updatedMsg = String.format(context.getString(R.string.js_updated_xxmonths_ago1), String.valueOf(diffMonths));
        }

        return updatedMsg;
    }
}
