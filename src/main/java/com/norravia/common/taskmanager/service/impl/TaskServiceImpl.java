/*
 * Task-level checks and notifications: pushes a task's JSON to every open task WebSocket, tells
 * whether a cluster is bound, and tells whether a task with the same message is still unfinished.
 */
package com.norravia.common.taskmanager.service.impl;

import com.alibaba.fastjson2.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.norravia.common.constant.ClusterStatusEnum;
import com.norravia.common.constant.TaskStatusEnum;
import com.norravia.common.remotecall.mapper.ClusterMapper;
import com.norravia.common.taskmanager.mapper.TaskMapper;
import com.norravia.common.taskmanager.model.Task;
import com.norravia.common.taskmanager.service.ITaskService;
import com.norravia.common.taskmanager.websocket.TaskWebSocketServer;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskServiceImpl extends ServiceImpl<TaskMapper, Task> implements ITaskService {

    @Autowired
    private ClusterMapper clusterMapper;

    @Override
    public void updateFrontTaskInfo(Task task) {
        // Send failures are logged per session inside sendMessage and do not reach the caller.
        TaskWebSocketServer.sendMessage(JSON.toJSONString(task));
    }

    @Override
    public boolean validateBindCluster() {
        // True when a cluster row in BIND status exists; the query's LIMIT 1 keeps the lookup to
        // one row.
        return clusterMapper.selectRemoteFixedParam(ClusterStatusEnum.BIND.getStatus()) != null;
    }

    /**
     * 同一信息的任务未结束时不能再添加
     */
    @Override
    public boolean validateTaskMessageAndTaskType(String taskMessage) {
        // Counts tasks with exactly this message whose status is none of FINISH, FAIL or
        // ROLLBACK_SUCCESS; e.g. one QUEUE or EXECUTING task with the message gives count 1 and so
        // false.
        return count(new LambdaQueryWrapper<Task>()
                .eq(Task::getTaskMessage, taskMessage)
                .notIn(Task::getTaskStatus, List.of(TaskStatusEnum.FINISH.getStatus(), TaskStatusEnum.FAIL.getStatus(),
                        TaskStatusEnum.ROLLBACK_SUCCESS.getStatus()))) == 0;
    }
}
