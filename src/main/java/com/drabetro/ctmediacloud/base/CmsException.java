package com.drabetro.ctmediacloud.base;

/** A non-success status in the CMS envelope: the server's code and message, and its "info" when it gave one. */
public class CmsException extends Exception {

    private final String code;
    private final String info;

    public CmsException(String code, String message, String info) {
        super(message);
        this.code = code;
        this.info = info;
    }

    public String getCode() {
        return code;
    }

    /** The failure's details as {"info":[...]} (e.g. the sensitive words of a refused comment), or null. */
    public String getInfo() {
        return info;
    }

    /** The failure as a Throwable whose message is the server's. */
    public Throwable getThrowable() {
        return this;
    }
}
