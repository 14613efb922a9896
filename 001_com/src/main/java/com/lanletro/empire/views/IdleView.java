/*
 * Pairs an idle view with a handler interface that declares no methods.
 */
package com.lanletro.empire.views;

public interface IdleView extends BaseView{

	public void addHandlerToView(IdleHandler handler);
	
	public interface IdleHandler {
	}
}
