/*
 * An Event holding a credential id, a separate id, a row id, the originating view class and an
 * Activity reference for its handler.
 */
package com.lanletro.empire.events;

import android.app.Activity;

import com.lanletro.empire.views.BaseView;

public class DeleteFingerprintSensorEvent implements Event {
    /**
     * Boxed Long, so null means no row id was set, as distinct from zero.
     */
    private Long rowId;
	private Class<? extends BaseView> fromView;
	private String credentialID;
	private String id;
	/**
	 * The event keeps a strong reference to this Activity for as long as the event object itself
	 * is reachable.
	 */
	private Activity activity;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public Class<? extends BaseView> getFromView() {
		return fromView;
	}
	public void setFromView(Class<? extends BaseView> fromView) {
		this.fromView = fromView;
	}
	public String getCredentialID() {
		return credentialID;
	}
	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
