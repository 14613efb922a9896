/*
 * An Event naming a credential by id, with a row id and the view class it came from; unlike the
 * response event, it is not view-directed.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;

public class DeleteFingerprintEvent implements Event {

	private String credentialID;
	private Class<? extends BaseView> fromView;
    /**
     * Boxed, so null means no row id was set.
     */
    private Long rowId;

	public String getCredentialID() {
		return credentialID;
	}

	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

	public Class<? extends BaseView> getFromView() {
		return fromView;
	}

	public void setFromView(Class<? extends BaseView> fromView) {
		this.fromView = fromView;
	}

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
