/*
 * Pairs a view holding a list of strings with a handler told the selected int position and when
 * selection is done.
 */
package com.lanletro.empire.views;

import java.util.List;

public interface ItemSelectorView extends BaseView {

	public void addHandlerToView(ItemSelectorHandler itemSelectorHandler);
	
	public void setList(List<String> accounts);
	
	public interface ItemSelectorHandler {
		public void onDone();
		
		public void onItemSelected(int position);
	}
}
