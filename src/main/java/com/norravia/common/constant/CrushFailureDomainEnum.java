/*
 * Translates numeric CRUSH bucket type IDs into failure-domain type names; only host (1) and root
 * (11) are known.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum CrushFailureDomainEnum {
    /**
     * host域
     */
    HOST(1, "host"),
    /**
     * root域
     */
    ROOT(11, "root");

    private final int typeId;
    private final String type;

    public static String getCrushFailureDomain(int typeId) {
        CrushFailureDomainEnum[] values = values();
        for (CrushFailureDomainEnum crushFailureDomainEnum : values) {
            if (crushFailureDomainEnum.getTypeId() == typeId) {
                return crushFailureDomainEnum.getType();
            }
        }
        // Any other ID, such as 0, throws, so callers must pass 1 or 11 or catch
        // IllegalArgumentException.
        throw new IllegalArgumentException("unknown crush failure domain");
    }
}
