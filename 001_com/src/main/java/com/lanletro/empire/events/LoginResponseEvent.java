/*
 * Delivers a login response aimed at the view class stored in fromFragment, together with the
 * credential, punch id and punch source. forView and getFromFragment both return that same field,
 * and the punch id and source mirror those on LoginUserEvent.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.LoginResponse;

/**
 * When login response is received
 */

public class LoginResponseEvent implements ViewDirectedEvent {


    private LoginResponse response;

    private String credential;

    private Class<? extends BaseView> fromFragment;

    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long punchID;

    public long getPunchID() {
        return punchID;
    }

    public void setPunchID(long punchID) {
        this.punchID = punchID;
    }

    /**
     * A reference type declared among the methods, so it is null until setPunchSourceEnum is
     * called.
     */
    private PunchSourceEnum punchSourceEnum;

    public PunchSourceEnum getPunchSourceEnum() {
        return punchSourceEnum;
    }

    public void setPunchSourceEnum(PunchSourceEnum punchSourceEnum) {
        this.punchSourceEnum = punchSourceEnum;
    }

    public LoginResponse getResponse() {
        return response;
    }

    public void setResponse(LoginResponse response) {
        this.response = response;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public Class<? extends BaseView> getFromFragment() {
        return fromFragment;
    }

    public void setFromFragment(Class<? extends BaseView> fromFragment) {
        this.fromFragment = fromFragment;
    }

    /**
     * Returns null when setFromFragment was not called.
     */
    @Override
    public Class<? extends BaseView> forView() {
        return fromFragment;
    }
}
