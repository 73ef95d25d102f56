package com.brabelor.musiclib.helper;

/**
 * A song list that marks the row that plays. BaseAct calls it as songs start and stop.
 */
public interface HighlightListener {
	void highlightOnListItem(int position);

	void removeHighlightOnListItems();
}
