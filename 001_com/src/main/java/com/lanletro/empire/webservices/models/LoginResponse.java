package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the token endpoint (OAuth2 password grant): an access token and its type, or an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    private String access_token;
    private String token_type;
    private String error;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
