/*
 * Immutable event wrapping the removed BrokeMediaIndex; receivers get the same object reference,
 * not a copy.
 */
package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.broken.entities.BrokeMediaIndex;

/**
 * 提问的附件被删掉了（EventBus）
 */
public class EBConsultDeleteFileEntity {

    private final BrokeMediaIndex file;

    public EBConsultDeleteFileEntity(BrokeMediaIndex file) {
        this.file = file;
    }

    public BrokeMediaIndex getFile() {
        return file;
    }
}
