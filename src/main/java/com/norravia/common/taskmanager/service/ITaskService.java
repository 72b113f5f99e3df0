/*
 * Extends the MyBatis-Plus service for Task records with three operations: updating a task's
 * front-end info, checking cluster binding, and validating a task message.
 */
package com.norravia.common.taskmanager.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.norravia.common.taskmanager.model.Task;

/**
 * <p>
 * 任务信息表 服务类
 * </p>
 *
 */
public interface ITaskService extends IService<Task> {

    void updateFrontTaskInfo(Task task);

    boolean validateBindCluster();

    boolean validateTaskMessageAndTaskType(String taskMessage);
}
