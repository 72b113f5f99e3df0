/*
 * Runs the task pipeline end to end against a live database and cluster, with the scheduled job
 * picking up the Task rows these tests insert. Most tests save a task in QUEUE status through
 * queue, then call await, which polls the row until taskEndTime is set, and then check its status,
 * message and steps. Every inserted id is recorded in taskIds, so deleteTasks can remove the steps
 * and tasks after each test. libCall sends raw commands to the bound cluster's lib API, both to
 * set up pools and to check results. Other tests exercise the column cut of the mapper,
 * validateTask, step judging and the WebSocket push.
 */
package com.norravia.common.taskmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.norravia.common.constant.ClusterStatusEnum;
import com.norravia.common.constant.TaskExclusiveEnum;
import com.norravia.common.constant.TaskStatusEnum;
import com.norravia.common.constant.TaskTypeEnum;
import com.norravia.common.remotecall.mapper.ClusterMapper;
import com.norravia.common.remotecall.model.RemoteRequest;
import com.norravia.common.remotecall.model.RemoteResponse;
import com.norravia.common.remotecall.service.IRemoteCall;
import com.norravia.common.taskmanager.mapper.TaskUpdateMapper;
import com.norravia.common.taskmanager.model.Step;
import com.norravia.common.taskmanager.model.Task;
import com.norravia.common.taskmanager.service.IStepService;
import com.norravia.common.taskmanager.service.ITaskService;
import com.norravia.common.taskmanager.websocket.TaskWebSocketServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Runs against MariaDB, Redis and the cluster of scripts/ceph-cluster.sh, with TaskJob picking tasks up.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TaskJobTest {

    @Autowired
    private ITaskService taskService;
    @Autowired
    private IStepService stepService;
    @Autowired
    private TaskContext taskContext;
    @Autowired
    private IRemoteCall remoteCall;
    @Autowired
    private ClusterMapper clusterMapper;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private ThreadPoolTaskExecutor dsmsExecutor;
    @Autowired
    private TaskUpdateMapper taskUpdateMapper;
    @LocalServerPort
    private int port;

    /**
     * Each test must add the id of every task it saves, or the row stays behind and later pickups
     * see it.
     */
    private final List<Integer> taskIds = new ArrayList<>();

    @AfterEach
    void deleteTasks() {
        // The steps are removed by task id first, then the tasks themselves; ids that no longer
        // exist are simply not found.
        taskIds.forEach(id -> stepService.remove(new LambdaQueryWrapper<Step>().eq(Step::getTaskId, id)));
        taskService.removeByIds(taskIds);
    }

    @Test
    void createPoolTasksRunToFinish() throws InterruptedException {
        List<String> pools = List.of("dsmstestrep", "dsmstestec");
        // Deletes any pool, rule or profile left by an earlier run, so creation starts from
        // nothing.
        pools.forEach(this::removePool);
        // with every thread busy the tasks wait in the executor's queue over several ticks, and still run once
        CountDownLatch release = new CountDownLatch(1);
        // One blocking job per core thread holds every core thread until release counts down.
        for (int i = 0; i < dsmsExecutor.getCorePoolSize(); i++) {
            dsmsExecutor.submit(() -> {
                release.await();
                return null;
            });
        }
        Task replicated;
        Task erasure;
        try {
            replicated = queue(TaskTypeEnum.CREATE_POOL.getType(), JSONObject.of("poolName", pools.get(0), "poolType", 1), 0);
            erasure = queue(TaskTypeEnum.CREATE_POOL.getType(), JSONObject.of("poolName", pools.get(1), "poolType", 3, "k", 2, "m", 1), 0);
            // During these 5 s the job runs several ticks while no thread is free, so the tasks
            // wait in the executor's queue.
            Thread.sleep(5000);
        } finally {
            // Released in finally so the blocked threads are freed even if saving a task throws.
            release.countDown();
        }
        for (Task task : List.of(await(replicated), await(erasure))) {
            assertEquals(TaskStatusEnum.FINISH.getStatus(), task.getTaskStatus(), task.getTaskErrorMessage());
            assertNotNull(task.getTaskEndTime());
            List<Step> steps = stepService.list(new LambdaQueryWrapper<Step>().eq(Step::getTaskId, task.getId()));
            // The replicated pool is expected to take 2 steps, the erasure-coded one (k=2, m=1) to
            // take 3.
            assertEquals(task.getId().equals(replicated.getId()) ? 2 : 3, steps.size());
            steps.forEach(step -> assertEquals(TaskStatusEnum.FINISH.getStatus(), step.getStepStatus()));
        }
        RemoteResponse poolList = libCall(JSONObject.of("prefix", "osd pool ls"));
        // The first finished command's outb lists one pool per line, and both test pools must be
        // among them.
        assertTrue(poolList.getFinished().get(0).getOutb().lines().toList().containsAll(pools), poolList.toString());
    }

    @Test
    void refusedStepEndsTaskFail() throws InterruptedException {
        // With k=1 the cluster refuses the step, and its refusal text becomes the task's error
        // message.
        Task task = await(queue(TaskTypeEnum.CREATE_POOL.getType(), JSONObject.of("poolName", "dsmstestbad", "poolType", 3, "k", 1, "m", 1), 0));
        assertEquals(TaskStatusEnum.FAIL.getStatus(), task.getTaskStatus());
        assertEquals("k=1 must be >= 2", task.getTaskErrorMessage());
    }

    @Test
    void unsupportedRollbackEndsTaskFail() throws InterruptedException {
        // Saved straight in ROLLBACK, which the job ends as FAIL.
        Task rollback = new Task("test", TaskTypeEnum.CREATE_POOL.getType(), TaskStatusEnum.ROLLBACK.getStatus(), "test rollback", "{}");
        taskService.save(rollback);
        taskIds.add(rollback.getId());
        assertEquals(TaskStatusEnum.FAIL.getStatus(), await(rollback).getTaskStatus());
    }

    @Test
    void exclusiveTaskWaitsForItsTypeThenFailsWithoutStrategy() throws InterruptedException {
        String type = TaskTypeEnum.DELETE_POOL.getType();
        // An EXECUTING task of the same type is what holds the exclusive task back.
        Task executing = new Task("test", type, TaskStatusEnum.EXECUTING.getStatus(), "test executing", "{}");
        taskService.save(executing);
        taskIds.add(executing.getId());
        Task exclusive = queue(type, JSONObject.of(), TaskExclusiveEnum.EXCLUSIVE.getCode());
        Thread.sleep(5000);
        // After 5 s the exclusive task is still queued, because its type is busy.
        assertEquals(TaskStatusEnum.QUEUE.getStatus(), taskService.getById(exclusive.getId()).getTaskStatus());

        // Removing the blocker lets the next tick start the task; DELETE_POOL with empty params
        // then fails with the message below.
        taskService.removeById(executing.getId());
        Task task = await(exclusive);
        assertEquals(TaskStatusEnum.FAIL.getStatus(), task.getTaskStatus());
        assertEquals("Invalid task type", task.getTaskErrorMessage());
    }

    @Test
    void nothingIsPickedUpWithoutBoundCluster() throws InterruptedException {
        byte bind = ClusterStatusEnum.BIND.getStatus();
        // The ids of the bound clusters are kept so that finally rebinds exactly those, not every
        // unbound cluster.
        List<Integer> bound = jdbcTemplate.queryForList("SELECT id FROM cluster WHERE status = ?", Integer.class, bind);
        // With no bound cluster the job picks nothing up, so the task stays QUEUE.
        jdbcTemplate.update("UPDATE cluster SET status = ? WHERE status = ?", ClusterStatusEnum.NOT_BIND.getStatus(), bind);
        try {
            Task task = queue(TaskTypeEnum.DELETE_POOL.getType(), JSONObject.of(), 0);
            Thread.sleep(5000);
            assertEquals(TaskStatusEnum.QUEUE.getStatus(), taskService.getById(task.getId()).getTaskStatus());
            // Deleted before the clusters are rebound in finally, so the job can't run it
            // afterwards.
            taskService.removeById(task.getId());
        } finally {
            bound.forEach(id -> jdbcTemplate.update("UPDATE cluster SET status = ? WHERE id = ?", bind, id));
        }
    }

    @Test
    void tooLongMessageIsCutToItsColumn() {
        Task task = new Task("test", TaskTypeEnum.CREATE_POOL.getType(), TaskStatusEnum.INIT.getStatus(), "m".repeat(300), "{}");
        taskService.save(task);
        taskIds.add(task.getId());
        // The 300 characters given come back cut to 255 on insert.
        assertEquals(255, taskService.getById(task.getId()).getTaskMessage().length());

        // updates whose parameter is the entity itself, or a map without the entity
        task.setTaskMessage("n".repeat(300));
        taskUpdateMapper.updateMessage(task);
        // The update that binds the entity also cuts to 255.
        assertEquals("n".repeat(255), taskService.getById(task.getId()).getTaskMessage());
        // This map-parameter update sets only the status; the check shows that it still runs.
        taskUpdateMapper.updateStatus(task.getId(), TaskStatusEnum.FINISH.getStatus());
        assertEquals(TaskStatusEnum.FINISH.getStatus(), taskService.getById(task.getId()).getTaskStatus());
    }

    @Test
    void taskWithUnfinishedSameMessageIsNotValid() {
        Task task = new Task("test", TaskTypeEnum.CREATE_POOL.getType(), TaskStatusEnum.INIT.getStatus(), "test validate", "{}");
        taskService.save(task);
        taskIds.add(task.getId());
        // validateTask returns false while an unfinished task of the same type has the same
        // message, and true once that task is FINISH.
        assertFalse(taskContext.validateTask(TaskTypeEnum.CREATE_POOL, "test validate"));
        task.setTaskStatus(TaskStatusEnum.FINISH.getStatus());
        taskService.updateById(task);
        assertTrue(taskContext.validateTask(TaskTypeEnum.CREATE_POOL, "test validate"));
    }

    @Test
    void libApiReturnsRefusedCommandAsFailed() {
        // Asks for a setting of a pool that doesn't exist, so the cluster refuses the command.
        RemoteResponse missing = libCall(JSONObject.of("prefix", "osd pool get", "pool", "dsmstestnone", "var", "size"));
        assertTrue(missing.isHasFailed());
        // The refusal lands in failed, not in an exception, and its outs name the pool.
        assertTrue(missing.getFailed().get(0).getOuts().contains("dsmstestnone"), missing.toString());
    }

    @Test
    void stepOfSeveralCommandsIsJudgedByItsOwn() throws Throwable {
        // A hand-built response in which the command for osd.1 finished and the command for osd.2
        // failed.
        RemoteResponse response = JSON.parseObject("{'has_failed':true,"
            + "'finished':[{'command':'osd out ids=[osd.1]','outs':'marked out osd.1.'}],"
            + "'failed':[{'command':'osd out ids=[osd.2]','outs':'osd.2 does not exist'}]}", RemoteResponse.class);
        // With only osd.1 as targets, the failure of osd.2 is ignored, and the step takes osd.1's
        // outs as its success message.
        Step own = stepService.getStepResponse(new Step(), response, List.of("osd.1"), "osd out");
        assertEquals(TaskStatusEnum.FINISH.getStatus(), own.getStepStatus());
        assertEquals("marked out osd.1.", own.getSuccessMessage());
        // Adding osd.2 to the targets makes the step FAIL, with osd.2's outs as the error.
        Step other = stepService.getStepResponse(new Step(), response, List.of("osd.1", "osd.2"), "osd out");
        assertEquals(TaskStatusEnum.FAIL.getStatus(), other.getStepStatus());
        assertEquals("osd.2 does not exist", other.getStepErrorMessage());
    }

    @Test
    void webSocketClientReceivesTaskInfo() throws Exception {
        BlockingQueue<String> messages = new ArrayBlockingQueue<>(10);
        Endpoint client = new Endpoint() {
            @Override
            public void onOpen(Session session, EndpointConfig config) {
                // The cast picks the whole-message handler; each received text goes into the
                // queue.
                session.addMessageHandler(String.class, (MessageHandler.Whole<String>) messages::add);
            }
        };
        try (Session session = ContainerProvider.getWebSocketContainer().connectToServer(client,
                ClientEndpointConfig.Builder.create().build(), URI.create("ws://127.0.0.1:" + port + TaskWebSocketServer.PATH))) {
            Task task = new Task("test websocket", TaskTypeEnum.CREATE_POOL.getType(), TaskStatusEnum.FINISH.getStatus(), "m", "{}");
            String message = null;
            // the server may register the session only just after the handshake has answered
            for (int i = 0; i < 10 && message == null; i++) {
                taskService.updateFrontTaskInfo(task);
                message = messages.poll(1, TimeUnit.SECONDS);
            }
            assertNotNull(message);
            // The pushed message is JSON carrying the task's name.
            assertEquals("test websocket", JSON.parseObject(message).getString("taskName"));
        }
    }

    private Task queue(String type, JSONObject param, int exclusive) {
        // The message embeds the params, so tasks with different params get different messages.
        Task task = new Task("test", type, TaskStatusEnum.QUEUE.getStatus(), "test " + param, param.toJSONString(), exclusive);
        taskService.save(task);
        taskIds.add(task.getId());
        return task;
    }

    private Task await(Task task) throws InterruptedException {
        // Polls up to 120 times at 500 ms, about 60 s in all, and uses taskEndTime rather than
        // status to tell that the task has ended.
        for (int i = 0; i < 120; i++) {
            Task current = taskService.getById(task.getId());
            if (current.getTaskEndTime() != null) {
                return current;
            }
            Thread.sleep(500);
        }
        throw new AssertionError("task not ended: " + task.getId());
    }

    private RemoteResponse libCall(JSONObject command) {
        // Uses the fixed remote parameters of the cluster in BIND status, so the commands reach
        // the same cluster the job uses.
        RemoteRequest request = new RemoteRequest(clusterMapper.selectRemoteFixedParam(ClusterStatusEnum.BIND.getStatus()));
        return remoteCall.callLibApi(request.buildRequestParam(null, null, command.toJSONString()));
    }

    private void removePool(String pool) {
        // Deleting a pool takes its name twice plus the confirmation flag; the crush rule and the
        // profile share the pool's name. The results are ignored, so items that are missing don't
        // stop the test.
        libCall(JSONObject.of("prefix", "osd pool delete", "pool", pool, "pool2", pool, "yes_i_really_really_mean_it", true));
        libCall(JSONObject.of("prefix", "osd crush rule rm", "name", pool));
        libCall(JSONObject.of("prefix", "osd erasure-code-profile rm", "name", pool));
    }
}
