/*
 * Text view that loads a typeface, named by a custom XML attribute, from the app's assets through
 * a shared cache. The constructors taking attributes read that attribute and apply the font, the
 * one-argument constructor leaves the default typeface, and callers can switch the font later
 * through the public setter.
 */
package com.renlevia.infiniti.connect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.TypefaceCache;

public class SXMTextView extends AppCompatTextView {

    public SXMTextView(Context context) {
        super(context);
    }

    public SXMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public SXMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // Reads index 0 of the SXMTextView styleable; getString gives null when the attribute is
        // unset, and the value is passed on unchecked.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SXMTextView);
        String customFont = typedArray.getString(0);
        setCustomFont(customFont);
        // Recycling after the read returns the typed array to the framework for reuse.
        typedArray.recycle();
    }

    public void setCustomFont(String customFont) {
        Typeface tf;
        try {
            tf = TypefaceCache.get(getContext().getAssets(), customFont);
        } catch (Exception e) {
            return;
        }
        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
