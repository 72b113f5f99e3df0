/*
 * Runs a create-pool task as an ordered list of steps, each a Ceph monitor command posted to the
 * bound cluster's REST interface. execute derives the steps from taskParam and saves them all in
 * QUEUE status, then runs them in order, marking each EXECUTING before its call while
 * StepServiceImpl records the outcome. The first failing step stops the run and its error becomes
 * the task error; otherwise the task ends FINISH. The bean is registered under the CREATE_POOL
 * task type name, and validateTask rejects a message that still has an unfinished task.
 */
package com.norravia.common.taskmanager.strategy;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.norravia.common.constant.ClusterStatusEnum;
import com.norravia.common.constant.CrushFailureDomainEnum;
import com.norravia.common.constant.CrushmapConst;
import com.norravia.common.constant.StepTypeEnum;
import com.norravia.common.constant.StoragePoolTypeEnum;
import com.norravia.common.constant.TaskStatusEnum;
import com.norravia.common.constant.TaskTypeEnum;
import com.norravia.common.remotecall.mapper.ClusterMapper;
import com.norravia.common.remotecall.model.RemoteRequest;
import com.norravia.common.remotecall.service.IRemoteCall;
import com.norravia.common.taskmanager.TaskStrategy;
import com.norravia.common.taskmanager.model.Step;
import com.norravia.common.taskmanager.model.Task;
import com.norravia.common.taskmanager.service.IStepService;
import com.norravia.common.taskmanager.service.ITaskService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;

/**
 * 创建存储池任务，taskParam：{"poolName":..., "poolType":1|3, "k":..., "m":...}（k、m仅纠删码池）
 */
@Component(TaskTypeEnum.TypeConstants.CREATE_POOL)
public class CreatePoolTaskStrategy implements TaskStrategy {

	private static final Logger log = LoggerFactory.getLogger(CreatePoolTaskStrategy.class);

	/**
	 * wait=1 asks the mgr to answer once the commands have run, so each step's result is read from
	 * the same reply.
	 */
	private static final String REQUEST_URL = "/request?wait=1";

	@Autowired
	private ITaskService taskService;

	@Autowired
	private IStepService stepService;

	@Autowired
	private IRemoteCall remoteCall;

	@Autowired
	private ClusterMapper clusterMapper;

	@Override
	public Task execute(Task executeTask) {
		// This method writes only steps to the database; task fields are just set on the object it
		// returns.
		executeTask.setTaskStartTime(LocalDateTime.now());
		JSONObject taskParam = JSON.parseObject(executeTask.getTaskParam());
		String poolName = taskParam.getString("poolName");
		int poolType = taskParam.getIntValue("poolType");
		// Host is the failure domain for both pool types, used in the replicated rule and in the
		// erasure-code profile.
		String failureDomain = CrushFailureDomainEnum.HOST.getType();

		List<Step> steps = new ArrayList<>();
		// E.g. the REPLICATED code gives two steps, CREATE_RULE then CREATE_REPLICATED_POOL; the
		// ERASURE code gives three; any other value throws before any step is saved.
		if (poolType == StoragePoolTypeEnum.REPLICATED.getCode()) {
			// The rule is named after the pool and the next step references it by that name, so
			// the rule step has to run first.
			addStep(steps, executeTask, StepTypeEnum.CREATE_RULE, poolName, JSONObject.of("prefix", "osd crush rule create-replicated",
				"name", poolName, "root", CrushmapConst.DEFAULT_ROOT_BUCKET, "type", failureDomain));
			addStep(steps, executeTask, StepTypeEnum.CREATE_REPLICATED_POOL, poolName, JSONObject.of("prefix", "osd pool create",
				"pool", poolName, "pool_type", StoragePoolTypeEnum.REPLICATED.getType(), "rule", poolName));
		} else if (poolType == StoragePoolTypeEnum.ERASURE.getCode()) {
			// E.g. k 4 and m 2 give ["k=4", "m=2", "crush-root=<default root>",
			// "crush-failure-domain=<host>"]; a missing k or m reads as 0 through getIntValue.
			List<String> profile = List.of("k=" + taskParam.getIntValue("k"), "m=" + taskParam.getIntValue("m"),
				"crush-root=" + CrushmapConst.DEFAULT_ROOT_BUCKET, "crush-failure-domain=" + failureDomain);
			addStep(steps, executeTask, StepTypeEnum.CREATE_ECPROFILE, poolName, JSONObject.of("prefix", "osd erasure-code-profile set",
				"name", poolName, "profile", profile));
			addStep(steps, executeTask, StepTypeEnum.CREATE_ERASURE_POOL, poolName, JSONObject.of("prefix", "osd pool create",
				"pool", poolName, "pool_type", StoragePoolTypeEnum.ERASURE.getType(), "erasure_code_profile", poolName));
			// allow_ec_overwrites is set last because it needs the pool created by the previous
			// step.
			addStep(steps, executeTask, StepTypeEnum.ALLOW_EC_OVER_WRITES, poolName, JSONObject.of("prefix", "osd pool set",
				"pool", poolName, "var", "allow_ec_overwrites", "val", "true"));
		} else {
			// This exception leaves execute, unlike call failures, so no task status is set for it
			// here.
			throw new IllegalArgumentException("Invalid pool type: " + poolType);
		}
		// Steps are saved before any call so all of them appear in QUEUE status; later updates go
		// by each step's id.
		stepService.saveBatch(steps);

		// Connection parameters are read once and shared by every step's request.
		RemoteRequest remoteRequest = new RemoteRequest(clusterMapper.selectRemoteFixedParam(ClusterStatusEnum.BIND.getStatus()));
		for (Step step : steps) {
			// EXECUTING is written before the call so readers of the step table can see which step
			// is running.
			step.setStepStatus(TaskStatusEnum.EXECUTING.getStatus());
			step.setStepStartTime(LocalDateTime.now());
			stepService.updateById(step);
			try {
				// getStepResponse sets end time, status and message and saves the step, so a
				// completed call needs no further update here.
				stepService.getStepResponse(step, remoteCall.callRestfulApi(
					remoteRequest.buildRequestParam(REQUEST_URL, HttpMethod.POST, step.getStepParam())));
			} catch (Throwable t) {
				log.error("create pool step fail,step:{},fail message:{}", step.getStepName(), t.getMessage(), t);
				step.setStepStatus(TaskStatusEnum.FAIL.getStatus());
				step.setStepEndTime(LocalDateTime.now());
				step.setStepErrorMessage(t.getMessage());
				stepService.updateById(step);
			}
			// 第一个失败的步骤结束任务
			if (step.getStepStatus() == TaskStatusEnum.FAIL.getStatus()) {
				executeTask.setTaskStatus(TaskStatusEnum.FAIL.getStatus());
				executeTask.setTaskErrorMessage(step.getStepErrorMessage());
				return executeTask;
			}
		}
		executeTask.setTaskStatus(TaskStatusEnum.FINISH.getStatus());
		return executeTask;
	}

	/**
	 * The command map is serialised to JSON here, and execute later sends step.getStepParam() as
	 * the request body; the step name is the type name plus a space and the pool name.
	 */
	private void addStep(List<Step> steps, Task task, StepTypeEnum stepType, String poolName, Map<String, Object> command) {
		steps.add(new Step(task.getId(), stepType.getName(), stepType.getType(), stepType.getName() + " " + poolName,
			TaskStatusEnum.QUEUE.getStatus(), JSON.toJSONString(command)));
	}

	@Override
	public boolean validateTask(String[] validateParam) {
		return taskService.validateTaskMessageAndTaskType(validateParam[0]);
	}

}
