package com.lanletro.empire.views;

/**
 * Creates a user PIN; the entered PIN is passed together with the PIN type (an AdminPinType name).
 */
public interface CreatePinView extends BaseView {
	public void addHandlerToView(CreatePinHandler handler);
	public void showPinError(String error);
	public void showPinCreatedLayout(String pin);
	public void showLostConnectionMessage(boolean isLostConnection);

	public interface CreatePinHandler {
		public void onPinEntered(String pin, String pinType);
		public void showNetworkSettings();
		public void onContinueSelected(String pinType);
		/**
		 * The view passes itself in, so the handler can tell which instance is being destroyed.
		 */
		public void onDestroy(CreatePinView createPinView);
		public void onResume();

	}
}
