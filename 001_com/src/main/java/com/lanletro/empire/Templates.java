package com.lanletro.empire;

/**
 * A fingerprint template stored on the reader under fingerprint_id, with the credential it came from.
 */
public class Templates {
    private Long id;
    private String fingerprint_id;
    private String template;
    private byte[] template2;
    private Long timestamp;
    private String person_id;
    private String credential_id;
    private Boolean is_active;
    private String credential_value;

    public Templates() {
    }

    public Templates(Long id) {
        this.id = id;
    }

    public Templates(Long id, String fingerprint_id, String template, byte[] template2, Long timestamp, String person_id, String credential_id, Boolean is_active, String credential_value) {
        this.id = id;
        this.fingerprint_id = fingerprint_id;
        this.template = template;
        this.template2 = template2;
        this.timestamp = timestamp;
        this.person_id = person_id;
        this.credential_id = credential_id;
        this.is_active = is_active;
        this.credential_value = credential_value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFingerprint_id() {
        return fingerprint_id;
    }

    public void setFingerprint_id(String fingerprint_id) {
        this.fingerprint_id = fingerprint_id;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public byte[] getTemplate2() {
        return template2;
    }

    public void setTemplate2(byte[] template2) {
        this.template2 = template2;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getCredential_id() {
        return credential_id;
    }

    public void setCredential_id(String credential_id) {
        this.credential_id = credential_id;
    }

    public Boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(Boolean is_active) {
        this.is_active = is_active;
    }

    public String getCredential_value() {
        return credential_value;
    }

    public void setCredential_value(String credential_value) {
        this.credential_value = credential_value;
    }

}
