/*
 * Whether a cluster is bound, stored as a byte: 0 for not bound, 1 for bound.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 集群状态
 */
@Getter
@AllArgsConstructor
public enum ClusterStatusEnum {
    /**
     * 集群未绑定
     */
    NOT_BIND((byte) 0),
    /**
     * 集群绑定
     */
    BIND((byte) 1);

    private final byte status;
}
