/*
 * A dialog whose content is built in code: a colour swatch over four 0–255 sliders for alpha, red,
 * green and blue. Each slider change repaints the swatch with getColor, which packs the four
 * slider values. The alpha slider starts hidden but still feeds getColor, so a hidden alpha keeps
 * the initial colour's alpha.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with sliders for alpha, red, green and blue over a swatch of the colour.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	private final View swatch;
	/** Alpha, red, green and blue, in this order. */
	private final SeekBar[] sliders = new SeekBar[4];

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		// Full width and 120 pixels high.
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] parts = { Color.alpha(initialColor), Color.red(initialColor),
				Color.green(initialColor), Color.blue(initialColor) };
		int[] tints = { Color.GRAY, Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < sliders.length; i++) {
			sliders[i] = new SeekBar(context);
			sliders[i].setMax(255);
			// Set before the listener is attached, so no callback fires here. The swatch gets its
			// first colour explicitly below.
			sliders[i].setProgress(parts[i]);
			sliders[i].setProgressTintList(ColorStateList.valueOf(tints[i]));
			sliders[i].setThumbTintList(ColorStateList.valueOf(tints[i]));
			sliders[i].setOnSeekBarChangeListener(this);
			layout.addView(sliders[i]);
		}
		setAlphaSliderVisible(false);
		swatch.setBackgroundColor(initialColor);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		sliders[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		// For slider values 255, 255, 0, 0 this gives opaque red.
		return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(),
				sliders[2].getProgress(), sliders[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
