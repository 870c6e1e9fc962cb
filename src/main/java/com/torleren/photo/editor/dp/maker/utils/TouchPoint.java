package com.torleren.photo.editor.dp.maker.utils;

/**
 * One finger on the screen: where it is, its pointer id and index, and the tag of the item it
 * holds (extra). A point is valid while it holds an item.
 */
public class TouchPoint {

	private int x, y;
	public int pointerId;
	public int index;
	public Object extra;
	public boolean isDown;
	private boolean valid = true;

	public TouchPoint(int x, int y, int pointerId, int index, Object extra) {
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
		this.index = index;
		this.extra = extra;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void putXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setValidity(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}
}
