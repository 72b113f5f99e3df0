/*
 * Comparison operators for alert thresholds. Codes -1, 0 and 1 follow the sign convention of
 * compareTo for less than, equal and greater than.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 比较类型
 */
@Getter
@AllArgsConstructor
public enum CompareTypeEnum {
    /**
     * 相等
     */
    EQUAL(0, "等于"),
    /**
     * 大于
     */
    GREATER_THAN(1, "大于"),
    /**
     * 小于
     */
    LESS_THAN(-1, "小于"),
    /**
     * 不相等
     */
    NOT_EQUAL(2, "不等于"),
    /**
     * 未知
     */
    UNKNOWN(3, "未知");

    private final Integer code;
    private final String description;

    public static CompareTypeEnum getCompareType(Integer type) {
        for (CompareTypeEnum compareTypeEnum : values()) {
            if (compareTypeEnum.getCode().equals(type)) {
                return compareTypeEnum;
            }
        }
        // Any code without a match, including null, maps to UNKNOWN; for example, 5 gives UNKNOWN,
        // and 3 matches UNKNOWN directly.
        return UNKNOWN;
    }
}
