/*
 * Shows text in which placeholders such as [img src=name/] appear as inline drawables. Every
 * setText call passes through getTextWithImages, which wraps the text in a Spannable. addImages
 * then finds each placeholder, resolves its name to a drawable resource in the app package and
 * covers the placeholder with an ImageSpan built by makeImageSpan. Each image is a square the size
 * of R.dimen._d5sp, tinted with the text color at the time of the call.
 */
package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renlevia.infiniti.connect.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {

    private static final String DRAWABLE = "drawable";
    /**
     * \Q...\E quote the literal parts, so only the name is a regex. Group 1 takes letters, digits
     * and underscores: "Tap [img src=ic_star/] here" yields "ic_star", while names with other
     * characters stay plain text.
     */
    public static final String PATTERN = "\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E";

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context) {
        super(context);
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        // The requested BufferType is ignored and SPANNABLE is always passed. A later setTextColor
        // does not retint images that were already made.
        super.setText(getTextWithImages(getContext(), text, (int) getResources().getDimension(R.dimen._d5sp), getCurrentTextColor()), BufferType.SPANNABLE);
    }

    /**
     * Replaces custom image place holders with ImageSpans. A place holder looks like this: [img src=image_name/]
     */
    private static Spannable getTextWithImages(final Context ctx, final CharSequence text, final int size, int defaultFontColor) {
        // Null text becomes an empty Spannable, which has no placeholders.
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        addImages(ctx, spannable, size, defaultFontColor);
        return spannable;
    }

    /**
     * Adds ImageSpans to a Spannable that replace (sub)strings.
     *
     * @param spannable A Spannable with text, which should be substituted
     * @return True if the text was changed, false otherwise
     */
    private static boolean addImages(final Context context, final Spannable spannable, int imageHeightAndWidth, int fontColor) {
        final Pattern refImg = Pattern.compile(PATTERN);
        boolean hasChanges = false;

        final Matcher matcher = refImg.matcher(spannable);
        while (matcher.find()) {
            boolean set = true;
            // An ImageSpan lying entirely inside the match is removed so that it can be replaced;
            // one reaching outside the match cancels this placeholder and stays in place.
            for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                    spannable.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }

            final CharSequence imageName = spannable.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            // The name is looked up among the drawable resources of this app's package.
            int imageId = context.getResources().getIdentifier((String) imageName, DRAWABLE, context.getPackageName());

            if (set) {

                hasChanges = true;

                // The span covers the whole placeholder, so the image is drawn in place of its
                // text; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                spannable.setSpan(makeImageSpan(context, imageId, imageHeightAndWidth, fontColor), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return hasChanges;
    }

    private static ImageSpan makeImageSpan(Context context, int imageId, int imageHeightAndWidth, int fontColor) {

        final Drawable drawable = context.getResources().getDrawable(imageId);
        // mutate gives this drawable its own state, so the color filter below does not tint other
        // drawables loaded from the same resource.
        drawable.mutate();

        // SRC_IN keeps the drawable's shape from its alpha and fills it with the font color.
        ColorFilter colorFilter = new PorterDuffColorFilter(fontColor, PorterDuff.Mode.SRC_IN);
        drawable.setColorFilter(colorFilter);

        drawable.setBounds(0, 0, imageHeightAndWidth, imageHeightAndWidth);

        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE) {
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                             Paint paint) {
                Drawable b = getDrawable();
                canvas.save();
                // Because the bounds start at 0, getBounds().bottom is the image size. The image
                // is raised so its bottom sits half the descent above the line bottom: bottom 100,
                // size 40 and descent 8 give transY 56.
                int transY = bottom - b.getBounds().bottom - paint.getFontMetricsInt().descent / 2;
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            }
        };
    }
}
