/*
 * Carries an AddProfileImageBody together with the class of the BaseView that raised the request;
 * both fields are null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.AddProfileImageBody;
import com.lanletro.empire.views.BaseView;

public class SaveUserPhotoEvent implements Event {
	private AddProfileImageBody addProfileImageBody;
	/**
	 * Stores a Class object rather than a view instance, so holding it keeps no view alive.
	 */
	private Class<? extends BaseView> fromView;

	public AddProfileImageBody getAddProfileImageBody() {
		return addProfileImageBody;
	}

	public void setAddProfileImageBody(AddProfileImageBody addProfileImageBody) {
		this.addProfileImageBody = addProfileImageBody;
	}
	public Class<? extends BaseView> getFromView() {
		return fromView;
	}
	public void setFromView(Class<? extends BaseView> fromView) {
		this.fromView = fromView;
	}
	

}
