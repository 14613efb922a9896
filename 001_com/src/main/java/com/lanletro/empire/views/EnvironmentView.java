/*
 * Pairs an environment view with a handler that selects QA, production or smoke environments, sets
 * region, language and product type, and syncs fingerprints. The view shows alert and product type
 * dialogs and exposes its parent activity.
 */
package com.lanletro.empire.views;

import android.app.Activity;
import android.content.res.Configuration;

import com.lanletro.empire.utils.Constants;

public interface EnvironmentView extends BaseView {
	public void addHandlerToView(EnvironmentHandler environmentHandler);
	public interface EnvironmentHandler {
		public void onQASelected();
		public void onProdSelected();
		public void onSmokeSelected();

		public void onRemoveBottomBar();
		/**
		 * Takes the region as an int, while getRegion returns a Constants.REGION.
		 */
		public void setEnvironment(Constants.ENVIRONMENT env, int region, Constants.PRODUCT_TYPE productType);
		public Configuration setLanguage(int language);
		public Constants.ENVIRONMENT getEnvironment();
		public Constants.REGION getRegion();
		public void onDestroy();
		public void onBackPressed();

		public void syncFingerprints();
	}

	public void showAlertDialog();
	public void setCurrentEnvironment();
	public void showProductTypeDialog(Constants.ENVIRONMENT env);
	public Activity getParentActivity();
}
