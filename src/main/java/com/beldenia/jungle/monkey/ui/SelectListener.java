package com.beldenia.jungle.monkey.ui;

/**
 * Receives a notification when a Selectable is released.
 */
public interface SelectListener {
	/**
	 * Called from SelectableImage.unhighlight after its tint is reset.
	 */
	public void onReleased(Selectable source);
}
