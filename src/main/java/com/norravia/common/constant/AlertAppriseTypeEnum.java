/*
 * Lists alert notification channels, each with an integer code and display name, and resolves a
 * code back to its constant.
 */
package com.norravia.common.constant;

import cn.hutool.core.util.ArrayUtil;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AlertAppriseTypeEnum {
    /**
     * 邮件
     */
    EMAIL(0, "邮件"),
    /**
     * 短信
     */
    SMS(1, "短信");

    private final Integer code;
    private final String name;

    public static AlertAppriseTypeEnum getByCode(Integer code) {
        // An unknown code, or null, matches no constant, so null is returned.
        return ArrayUtil.firstMatch(o -> o.getCode().equals(code), values());
    }
}
