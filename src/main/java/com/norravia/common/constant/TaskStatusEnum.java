/*
 * Lists task states 0 to 6, each with a Chinese message; the two rollback states follow a failed
 * task.
 */
package com.norravia.common.constant;

import lombok.Getter;

@Getter
public enum TaskStatusEnum {

    INIT(0, "未开始"),
    QUEUE(1, "队列中"),
    EXECUTING(2, "执行中"),
    FINISH(3, "完成"),
    FAIL(4, "失败"),
    ROLLBACK(5, "任务失败,回滚中"),
    ROLLBACK_SUCCESS(6, "任务失败,回滚成功");

    private final int status;
    private final String message;

    TaskStatusEnum(final int status, final String message) {

        this.status = status;
        this.message = message;
    }
}
