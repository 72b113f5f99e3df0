/*
 * Marks whether a task type may run while another task of the same type is executing, with a
 * numeric code for each value.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 任务是否独占
 */
@Getter
@AllArgsConstructor
public enum TaskExclusiveEnum {
    /**
     * 非独占
     */
    NON_EXCLUSIVE(0),
    /**
     * 独占：同类型任务执行中时不执行
     */
    EXCLUSIVE(1);

    private final int code;
}
