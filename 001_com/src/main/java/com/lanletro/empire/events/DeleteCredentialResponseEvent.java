/*
 * A view-directed event carrying an AddNewCredentialResponse together with a credential id, a row
 * id and the view class recorded as its source. forView returns that stored fromView, so the event
 * is aimed at the same view that getFromView reports.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.AddNewCredentialResponse;

public class DeleteCredentialResponseEvent implements ViewDirectedEvent {
    private AddNewCredentialResponse response;
    private String credentialID;
    /**
     * Boxed Long, so a row id that was never set reads as null rather than zero.
     */
    private Long rowID;
    private Class<? extends BaseView> fromView;

    public AddNewCredentialResponse getResponse() {
        return response;
    }

    public void setResponse(AddNewCredentialResponse response) {
        this.response = response;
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

    @Override
    public Class<? extends BaseView> forView() {
        return fromView;
    }

    public Long getRowID() {
        return rowID;
    }

    public void setRowID(Long rowID) {
        this.rowID = rowID;
    }
}
