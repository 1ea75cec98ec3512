package com.drabetro.ctmediacloud.base;

/** A non-success status in the CMS envelope: the server's code and message. */
public class CmsException extends Exception {

    private final String code;

    public CmsException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
