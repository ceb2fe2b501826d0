/*
 * A CCButton that shows a centred TextView and, while a ripple is active, draws the bitmap from
 * createContentBitmap over its background on every frame. applyAttributes, which the CCButton
 * constructor calls, reads text, text size and text colour from the XML attributes into textView,
 * then adds textView as a child. The public setters later change the same TextView.
 */
package com.selritec.wfoj.clean.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.cleaner.clean.common.util.DensityUtil;

public class ButtonRectangle extends CCButton
{

	protected TextView textView;
	protected int      defaultTextColor;

	public ButtonRectangle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public TextView getTextView()
	{
		return textView;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (rippleX != -1)
		{
			Bitmap result = createContentBitmap();
			// The source rectangle covers the whole bitmap, which is 6 dp narrower and 7 dp
			// shorter than the view. The destination starts 6 dp in from the top-left corner.
			canvas.drawBitmap(result, new Rect(0, 0, getWidth() - DensityUtil.dpToPx(6, getResources()), getHeight() - DensityUtil.dpToPx(7, getResources())),
							  new Rect(DensityUtil.dpToPx(6, getResources()), DensityUtil.dpToPx(6, getResources()), getWidth() - DensityUtil.dpToPx(6, getResources()), getHeight() - DensityUtil.dpToPx(7, getResources())), null);
		}
		invalidate();
	}

	@Override
	protected void applyAttributes(AttributeSet attrs)
	{
		super.applyAttributes(attrs);
		// In the layout editor, a new TextView is created here before any text is applied.
		if (this.isInEditMode())
		{
			textView = new TextView(getContext());
		}

		int textId = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
		String text;

		// A string resource id takes precedence; the literal attribute value is used only when
		// there is no id.
		if (textId != -1)
		{
			text = getResources().getString(textId);
		}
		else
		{
			text = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
		}

		if (null != text)
		{
			textView.setText(text);
		}

		String textSize = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));

		// The size is applied only when text was also given. A value with the decoded prefix is
		// read after its first character as a dimension resource id, in pixels. Otherwise the last
		// two characters are dropped as a unit, so "14sp" becomes 14 passed to setTextSize.
		if (null != text && null != textSize)
		{
			if (textSize.startsWith(StringDecoder.decode("")))
			{
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(Integer.valueOf(textSize.substring(1))));
			}
			else
			{
				textView.setTextSize(Float.parseFloat(textSize.substring(0, textSize.length() - 2)));
			}
		}

		int textColorId = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
		// The colour is chosen in this order: the resource id, then a literal colour string
		// (parsed only outside the layout editor), then defaultTextColor. The colour is left
		// unchanged when no text was given.
		if (null != text && textColorId != -1)
		{
			textView.setTextColor(getResources().getColor(textColorId));
		}
		else if (null != text)
		{
			String textColorStr = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
			if (textColorStr != null && !isInEditMode())
			{
				textView.setTextColor(Color.parseColor(textColorStr));
			}
			else
			{
				textView.setTextColor(defaultTextColor);
			}
		}

		textView.setTypeface(null, Typeface.NORMAL);

		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
		textViewParams.setMargins(DensityUtil.dpToPx(5, getResources()), DensityUtil.dpToPx(5, getResources()), DensityUtil.dpToPx(5, getResources()), DensityUtil.dpToPx(5, getResources()));
		textView.setLayoutParams(textViewParams);

		addView(textView);
	}

	@Override
	protected void initDefaults()
	{
		super.initDefaults();
		textView = new TextView(getContext());
		// -1 as an ARGB int is opaque white.
		defaultTextColor = -1;
		rippleSpeed = 5.5f;
		minWidth = 80;
		minHeight = 36;
		backgroundResId = R.drawable.background_button_rectangle;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		textView.setEnabled(enabled);
		if (enabled)
		{
			// An enabled button uses full background alpha (255); a disabled one uses 25 out of
			// 255, about 10 percent.
			getBackground().setAlpha(255);
		}
		else
		{
			getBackground().setAlpha(25);
		}
	}

	public void setText(String text)
	{
		textView.setText(text);
	}

	public void setTextColor(int color)
	{
		textView.setTextColor(color);
	}

	public void setTextSize(float size)
	{
		textView.setTextSize(size);
	}
}
