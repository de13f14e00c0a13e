package com.ixtelin.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A round control button that opens a fan of buttons above it. Each button's id is its icon's
 * drawable id.
 */
public class ComposerLayout extends RelativeLayout {

	public static final int ALIGN_CENTER_BOTTOM = 0;

	private RelativeLayout controlButton;
	private ImageButton[] buttons;
	private boolean open;

	public ComposerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lays the buttons on a half circle of radius px over the control button; duration is the
	 * open and close time in ms.
	 */
	public void init(int[] drawableIds, int controlDrawable, int controlIcon, int align, int radius, int duration) {
		Context context = getContext();
		buttons = new ImageButton[drawableIds.length];
		for (int i = 0; i < drawableIds.length; i++) {
			ImageButton button = new CaptionImageButton(context);
			button.setContentDescription(caption(drawableIds[i]));
			button.setId(drawableIds[i]);
			button.setImageResource(drawableIds[i]);
			button.setVisibility(View.GONE);
			double angle = Math.PI * (i + 1) / (drawableIds.length + 1);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(CENTER_HORIZONTAL);
			// a centred child takes no side margin, so the fan is spread by translation
			button.setTranslationX((float) (-radius * Math.cos(angle)));
			params.bottomMargin = (int) (radius * Math.sin(angle));
			addView(button, params);
			buttons[i] = button;
		}
		controlButton = new RelativeLayout(context);
		controlButton.setBackgroundResource(controlDrawable);
		ImageView icon = new CaptionImageButton(context);
		icon.setBackground(null);
		icon.setClickable(false);
		icon.setFocusable(false);
		icon.setContentDescription(caption(controlDrawable));
		icon.setImageResource(controlIcon);
		controlButton.addView(icon);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.addRule(CENTER_HORIZONTAL);
		addView(controlButton, params);
		controlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				open = !open;
				for (ImageButton button : buttons) {
					button.setVisibility(open ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/** The word for a button: the string caption_ and the name of its image. */
	private String caption(int drawableId) {
		return getContext().getString(getResources().getIdentifier(
				"caption_" + getResources().getResourceEntryName(drawableId), "string", getContext().getPackageName()));
	}

	public void setButtonsOnClickListener(OnClickListener listener) {
		for (ImageButton button : buttons) {
			button.setOnClickListener(listener);
		}
	}

	public RelativeLayout getControlButton() {
		return controlButton;
	}
}
