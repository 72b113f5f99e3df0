/*
 * Declares a MyBatis-Plus service over Step records with two overloads that build a Step from a
 * remote response; the longer one also takes step request strings and a prefix, and both may throw
 * any Throwable.
 */
package com.norravia.common.taskmanager.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.norravia.common.remotecall.model.RemoteResponse;
import com.norravia.common.taskmanager.model.Step;

import java.util.List;

public interface IStepService extends IService<Step> {
    Step getStepResponse(Step step, RemoteResponse remoteResponse) throws Throwable;

    Step getStepResponse(Step step, RemoteResponse remoteResponse, List<String> stepRequests, String prefix) throws Throwable;
}
