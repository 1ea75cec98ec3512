/*
 * Carries the user agreement, the privacy policy and their version as three strings, serializable
 * so the set can be stored or passed whole.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 用户协议、隐私政策及协议版本
 */
public class AgreementEntity implements Serializable {

    private String agreement;
    private String privacy;
    /**
     * The version is a string, so any comparison between versions is left to callers.
     */
    private String agreement_version;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getAgreement_version() {
        return agreement_version;
    }

    public void setAgreement_version(String agreement_version) {
        this.agreement_version = agreement_version;
    }
}
