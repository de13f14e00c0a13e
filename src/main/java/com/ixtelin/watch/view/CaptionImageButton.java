package com.ixtelin.watch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that writes its content description over its image, so that a placeholder
 * image still tells what the button does.
 */
public class CaptionImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint band = new Paint();

	public CaptionImageButton(Context context) {
		this(context, null);
	}

	public CaptionImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		// a dark band under the white word keeps it readable on every placeholder colour
		band.setColor(0x99000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence caption = getContentDescription();
		if (caption != null) {
			float width = paint.measureText(caption.toString());
			float height = paint.descent() - paint.ascent();
			canvas.drawRect((getWidth() - width) / 2f - 2, (getHeight() - height) / 2f,
					(getWidth() + width) / 2f + 2, (getHeight() + height) / 2f, band);
			canvas.drawText(caption.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
