/*
 * Three notification states of an alert message, keyed by codes 0 to 2: off, on but not yet
 * notified, and on and notified.
 */
package com.norravia.common.constant;

import cn.hutool.core.util.ArrayUtil;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AlertMessageAppriseStatusEnum {
    /**
     * 未开启
     */
    DOWN(0, "未开启"),
    /**
     * 开启但未通知
     */
    UP_BUT_NOT_APPRISED(1, "开启但未通知"),
    /**
     * 开启且已通知
     */
    UP_AND_APPRISED(2, "开启且已通知");

    private final Integer code;
    private final String status;

    public static AlertMessageAppriseStatusEnum getByCode(Integer code) {
        // A code outside 0 to 2, or null, matches nothing and yields null.
        return ArrayUtil.firstMatch(o -> o.getCode().equals(code), values());
    }
}
