/*
 * Sends execute, rollback and validation requests to the TaskStrategy bean whose name matches the
 * task's type string. If no bean matches, it throws IllegalArgumentException.
 */
package com.norravia.common.taskmanager;

import com.norravia.common.constant.TaskTypeEnum;
import com.norravia.common.taskmanager.model.Task;

import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskContext {

	/**
	 * Spring fills this map with every TaskStrategy bean, keyed by bean name, so a task type is
	 * only found if it equals a strategy's bean name.
	 */
	@Autowired
	private Map<String, TaskStrategy> dsmsStorageTaskMap;

	public Task execute(Task executeTask) {
		TaskStrategy taskStrategy = Optional.ofNullable(dsmsStorageTaskMap.get(executeTask.getTaskType()))
			.orElseThrow(() -> new IllegalArgumentException("Invalid task type"));
		return taskStrategy.execute(executeTask);
	}

	/**
	 * Returns whatever the strategy returns, which is null for a strategy that keeps the default
	 * rollback.
	 */
	public Task rollback(Task rollbackTask) {
		TaskStrategy taskStrategy = Optional.ofNullable(dsmsStorageTaskMap.get(rollbackTask.getTaskType()))
			.orElseThrow(() -> new IllegalArgumentException("Invalid task type"));
		return taskStrategy.rollback(rollbackTask);
	}

	public boolean validateTask(TaskTypeEnum taskTypeEnum, String... validateParam) {
		TaskStrategy taskStrategy = Optional.ofNullable(dsmsStorageTaskMap.get(taskTypeEnum.getType()))
			.orElseThrow(() -> new IllegalArgumentException("Invalid task type"));
		return taskStrategy.validateTask(validateParam);
	}

}
