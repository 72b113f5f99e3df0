/*
 * Pairs a task-manager entity class, Task or Step, with a field-name key for its message or error
 * message. Each constant's fieldName is the same string as its own constant name.
 */
package com.norravia.common.constant;

import com.norravia.common.taskmanager.model.Step;
import com.norravia.common.taskmanager.model.Task;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum DatabaseFieldSubEnum {
    /**
     * 任务
     */
    TASK_MESSAGE(Task.class, "TASK_MESSAGE"),

    /**
     * 步骤
     */
    STEP_MESSAGE(Step.class, "STEP_MESSAGE"),

    /**
     * 任务错误信息
     */
    TASK_ERROR_MESSAGE(Task.class, "TASK_ERROR_MESSAGE"),

    /**
     * 步骤错误信息
     */
    STEP_ERROR_MESSAGE(Step.class, "STEP_ERROR_MESSAGE");

    private final Class clazz;
    private final String fieldName;
}
