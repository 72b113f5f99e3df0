/*
 * Alert severity levels ordered by status code, from HINT at 0 up to CRITICAL at 3.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Ceph集群告警等级
 */

@Getter
@AllArgsConstructor
public enum AlertRuleLevelEnum {
    HINT(0, "提示"),
    WARNING(1, "一般"),
    ERROR(2, "重要"),
    CRITICAL(3, "紧急"),;

    private final Integer status;
    private final String message;
}
