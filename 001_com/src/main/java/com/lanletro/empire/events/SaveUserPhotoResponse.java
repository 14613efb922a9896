/*
 * Returns the result of saving a user photo: the person ID, the AddUpdateProfileImageResponse, the
 * image data string and the originating view class. As a ViewDirectedEvent it exposes that view
 * through forView, which returns the same fromView field that getFromView reads, so setFromView
 * controls what forView reports.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.AddUpdateProfileImageResponse;
import com.lanletro.empire.views.BaseView;

public class SaveUserPhotoResponse implements ViewDirectedEvent {
	private String personId;
	private AddUpdateProfileImageResponse addUpdateProfileImageResponse;
	private String imageData;
	private Class<? extends BaseView> fromView;
	public AddUpdateProfileImageResponse getAddUpdateProfileImageResponse() {
		return addUpdateProfileImageResponse;
	}
	public void setAddUpdateProfileImageResponse(AddUpdateProfileImageResponse addUpdateProfileImageResponse) {
		this.addUpdateProfileImageResponse = addUpdateProfileImageResponse;
	}
	public String getImageData() {
		return imageData;
	}
	public void setImageData(String imageData) {
		this.imageData = imageData;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	
	public Class<? extends BaseView> getFromView() {
		return fromView;
	}
	public void setFromView(Class<? extends BaseView> fromView) {
		this.fromView = fromView;
	}
	@Override
	public Class<? extends BaseView> forView() {
		return fromView;
	}
	

}
