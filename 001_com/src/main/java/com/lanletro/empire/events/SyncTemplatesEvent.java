/*
 * Carries a list of Templates, a template-sync flag and an Activity.
 */
package com.lanletro.empire.events;

import android.app.Activity;

import com.lanletro.empire.Templates;

import java.util.ArrayList;

public class SyncTemplatesEvent implements Event {

	private ArrayList<Templates> templates;
	/**
	 * Explicitly false, the same as the default for a boolean field, so isTemplateSync reads false
	 * until set.
	 */
	private boolean isTemplateSync = false;
	private Activity activity;
	

	public void setTemplates(ArrayList<Templates> templates) {
		this.templates = templates;
	}

	public ArrayList<Templates> getTemplates() {
		return templates;
	}

	public boolean isTemplateSync() {
		return isTemplateSync;
	}

	public void setTemplateSync(boolean isTemplateSync) {
		this.isTemplateSync = isTemplateSync;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}
}
