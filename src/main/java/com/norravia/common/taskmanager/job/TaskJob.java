/*
 * Every two seconds, polls the database for queued and rolling-back tasks, up to the number the
 * executor seems able to take, and hands each one to a thread pool. An exclusive task is held back
 * when an earlier task of its type is in the same batch or one of its type is already executing.
 * Queued tasks are saved as EXECUTING before they are submitted, while rolling-back tasks keep
 * their status and are tracked in an in-memory id set instead. Each worker dispatches to
 * TaskContext, stamps an end time for terminal states, saves the task and updates the front-end
 * task info.
 */
package com.norravia.common.taskmanager.job;

import com.alibaba.fastjson2.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.norravia.common.constant.TaskExclusiveEnum;
import com.norravia.common.constant.TaskStatusEnum;
import com.norravia.common.taskmanager.TaskContext;
import com.norravia.common.taskmanager.model.Task;
import com.norravia.common.taskmanager.service.ITaskService;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Component
public class TaskJob {

	private static final Logger log = LoggerFactory.getLogger(TaskJob.class);

	@Autowired
	private ITaskService taskService;

	@Autowired
	private TaskContext taskContext;

	@Autowired
	private ThreadPoolTaskExecutor dsmsExecutor;

	// 回滚中的任务：数据库中仍为ROLLBACK，回滚结束前不再提交
	private final Set<Integer> rollbackTaskIds = ConcurrentHashMap.newKeySet();

	@Scheduled(cron = "0/2 * * * * ? ")
	public void searchTask() {
		log.debug("TaskJob execute ....");
		if (!taskService.validateBindCluster()) {
			return;
		}
		// 剩余的阻塞队列
		int idleThreadNum = dsmsExecutor.getThreadPoolExecutor().getQueue().remainingCapacity()
			- dsmsExecutor.getActiveCount();
		// The batch size is the free queue slots minus the active threads, so 10 free slots and 3
		// active threads allow 7 tasks; zero or less skips this tick.
		if (idleThreadNum <= 0) {
			return;
		}

		// The limit is appended as raw SQL, and with no ordering, which tasks come back depends on
		// the database.
		LambdaQueryWrapper<Task> queryWrapper = new LambdaQueryWrapper<Task>()
			.eq(Task::getTaskStatus, TaskStatusEnum.QUEUE.getStatus()).or()
			.eq(Task::getTaskStatus, TaskStatusEnum.ROLLBACK.getStatus()).last("limit " + idleThreadNum);
		List<Task> tasks = taskService.list(queryWrapper);
		if (ObjectUtils.isEmpty(tasks)) {
			return;
		}

		// An exclusive task is dropped when any task of its type was collected before it, so two
		// exclusive tasks of type A become one; non-exclusive tasks are always kept.
		ListMultimap<String, Task> multimap = ArrayListMultimap.create();
		for (Task task : tasks) {
			String taskType = task.getTaskType();
			boolean isExclusive = Objects.equals(TaskExclusiveEnum.EXCLUSIVE.getCode(), task.getIsExclusive());
			if (isExclusive && multimap.containsKey(task.getTaskType())) {
				continue;
			}
			multimap.put(taskType, task);
		}

		for (Task task : multimap.values()) {
			if (Objects.equals(task.getIsExclusive(), TaskExclusiveEnum.EXCLUSIVE.getCode())) {
				// 1.如果待执行任务是<独占型>，判断当前运行中的任务，是否有同类型任务；
				// 2.如果有同类型正在执行的任务，<独占型>任务不能执行，跳出本次循环；
				LambdaQueryWrapper<Task> executingQueryWrapper = new LambdaQueryWrapper<Task>()
					.eq(Task::getTaskStatus, TaskStatusEnum.EXECUTING.getStatus())
					.eq(Task::getTaskType, task.getTaskType());
				List<Task> sameTypeTasksInExecuting = taskService.list(executingQueryWrapper);
				// This query also sees tasks saved as EXECUTING earlier in this same loop, so a
				// queued task of the same type submitted just before blocks the exclusive one.
				if (!sameTypeTasksInExecuting.isEmpty()) {
					continue;
				}
			}

			// Any task but a ROLLBACK one is marked EXECUTING and saved before it is submitted, so
			// the next tick does not pick it up again while it waits in the executor's queue.
			if (!Objects.equals(task.getTaskStatus(), TaskStatusEnum.ROLLBACK.getStatus())) {
				task.setTaskStatus(TaskStatusEnum.EXECUTING.getStatus());
				taskService.updateById(task);
			} else if (!rollbackTaskIds.add(task.getId())) {
				continue;
			}
			dsmsExecutor.submit(() -> {
				try {
					// A ROLLBACK task is handed to rollback as is; a strategy without rollback
					// (null) fails the task.
					if (Objects.equals(task.getTaskStatus(), TaskStatusEnum.ROLLBACK.getStatus())) {
						if (taskContext.rollback(task) == null) {
							task.setTaskStatus(TaskStatusEnum.FAIL.getStatus());
						}
					} else {
						taskContext.execute(task);
					}
				} catch (Throwable t) {
					// An error message already set by the strategy is kept; otherwise the
					// exception's message is used.
					log.error("execute task fail,fail message:{},task info:{}", t.getMessage(), JSON.toJSONString(task),
						t);
					task.setTaskStatus(TaskStatusEnum.FAIL.getStatus());
					task.setTaskErrorMessage(
						StringUtils.hasText(task.getTaskErrorMessage()) ? task.getTaskErrorMessage() : t.getMessage());
				} finally {
					try {
						// The end time is only stamped for FAIL, FINISH and ROLLBACK_SUCCESS; any
						// other status is saved without one.
						if (TaskStatusEnum.FAIL.getStatus() == task.getTaskStatus()
							|| TaskStatusEnum.FINISH.getStatus() == task.getTaskStatus()
							|| TaskStatusEnum.ROLLBACK_SUCCESS.getStatus() == task.getTaskStatus()) {
							task.setTaskEndTime(LocalDateTime.now());
						}
						taskService.updateById(task);
						taskService.updateFrontTaskInfo(task); // 更新前台任务信息
					} catch (Throwable t) {
						log.error("update task info fail,fail message:{},task info:{}", t.getMessage(),
							JSON.toJSONString(task), t);
					}
					// The id is released only after the save, so a later tick cannot re-submit a
					// ROLLBACK task before its result is stored.
					rollbackTaskIds.remove(task.getId());
				}
			});
		}
	}

}
