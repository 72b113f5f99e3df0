/*
 * The two pool roles in a file system, metadata and data, with their lowercase labels.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum FileSystemPoolTypeEnum {
    /**
     * 文件系统存储池类型 为元数据
     */
    METADATA("metadata"),
    /**
     * 文件系统存储池类型 为数据
     */
    DATA("data");

    private final String message;
}
