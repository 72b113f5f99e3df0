/*
 * SMS providers for alert delivery, each keyed by a lowercase string code with a display name.
 */
package com.norravia.common.constant;

import cn.hutool.core.util.ArrayUtil;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 短信提供商枚举
 */
@Getter
@AllArgsConstructor
public enum AlertSmsProviderEnum {
    /**
     * 阿里云
     */
    ALIYUN("aliyun", "阿里云"),
    /**
     * 腾讯云
     */
    TENCENT("tencent", "腾讯云");

    private final String code;
    private final String name;

    public static AlertSmsProviderEnum getByCode(String code) {
        // The match is case-sensitive, so "Aliyun" or a null code finds nothing and yields null.
        return ArrayUtil.firstMatch(o -> o.getCode().equals(code), values());
    }
}
