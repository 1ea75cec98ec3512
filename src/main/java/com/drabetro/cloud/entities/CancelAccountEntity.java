/*
 * Serializable result holding one boolean, cancel, which is false until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 注销账号的结果：账号是否已注销
 */
public class CancelAccountEntity implements Serializable {

    private boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
