package com.beldenia.jungle.monkey.ui;

/**
 * 
 * Selectable is an interface that a widget can implement to be used when
 * checking for touch events.
 */
public interface Selectable {

	/**
	 * 
	 * @return the identifier of this selectable
	 */
	String getIdentifier();

	/**
	 * Called when a touch goes down on this object
	 */
	void highlight();

	/**
	 * Called when a touch that went down on this object is released over it
	 */
	void unhighlight();
}
