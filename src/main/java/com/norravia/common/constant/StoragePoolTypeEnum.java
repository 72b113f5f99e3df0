/*
 * Maps a storage pool's numeric kind to its type string, with 1 for replicated and 3 for erasure.
 */
package com.norravia.common.constant;

import lombok.Getter;

@Getter
public enum StoragePoolTypeEnum {

    REPLICATED(1, "replicated"),
    ERASURE(3, "erasure");

    private final int code;
    private final String type;

    /**
     * Scans every constant in declaration order and returns the first matching type. For example,
     * 3 gives "erasure", while an unknown code such as 2 gives an empty string rather than null.
     */
    public static String getPoolType(int code) {
        StoragePoolTypeEnum[] values = StoragePoolTypeEnum.values();

        for (StoragePoolTypeEnum storagePoolTypeEnum : values) {
            if (storagePoolTypeEnum.getCode() == code) {
                return storagePoolTypeEnum.getType();
            }
        }

        return "";
    }

    StoragePoolTypeEnum(final int code, final String type) {

        this.code = code;
        this.type = type;
    }
}
