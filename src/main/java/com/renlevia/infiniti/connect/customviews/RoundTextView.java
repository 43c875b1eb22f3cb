/*
 * A text view with a public setter for its background drawable. The attribute-taking constructors
 * obtain the RoundTextView styleable array and recycle it at once, reading no value from it.
 */
package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renlevia.infiniti.connect.R;

/**
 * Round Textview
 */


public class RoundTextView extends AppCompatTextView
{

	private Drawable bgDrawable;

	public RoundTextView(Context context)
	{
		super(context);
	}

	public RoundTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initAttributes(context, attrs);
	}

	public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{
		context.obtainStyledAttributes(attrs, R.styleable.RoundTextView, 0, 0).recycle();

	}


	/**
	 * Passes the drawable to setBackgroundDrawable, which replaces the view's current background.
	 */
	public void setBgDrawable(Drawable color)
	{
		setBackgroundDrawable(color);
	}

}
