/*
 * Contract for one task type: run a task, check string parameters, and optionally roll back, where
 * null means rollback is unsupported.
 */
package com.norravia.common.taskmanager;

import com.norravia.common.taskmanager.model.Task;

public interface TaskStrategy {

	public Task execute(Task executeTask);

	public boolean validateTask(String[] validateParam);

	default Task rollback(Task rollbackTask) {
		// 默认是不支持回退的
		return null;
	}

}
