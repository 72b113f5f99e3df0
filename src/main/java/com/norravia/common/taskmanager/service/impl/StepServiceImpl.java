/*
 * Turns a cluster reply into the final state of one step and writes it back by id. Both public
 * variants end in saveStepResponse; the second first narrows a multi-command reply to the commands
 * belonging to this step, so the step fails only on its own commands.
 */
package com.norravia.common.taskmanager.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.norravia.common.constant.TaskStatusEnum;
import com.norravia.common.remotecall.model.FailedDetail;
import com.norravia.common.remotecall.model.FinishedDetail;
import com.norravia.common.remotecall.model.RemoteResponse;
import com.norravia.common.taskmanager.mapper.StepMapper;
import com.norravia.common.taskmanager.model.Step;
import com.norravia.common.taskmanager.service.IStepService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class StepServiceImpl extends ServiceImpl<StepMapper, Step> implements IStepService {

    @Override
    public Step getStepResponse(Step step, RemoteResponse remoteResponse) throws Throwable {
        // Uses the reply-wide has_failed flag and all details, which fits a reply holding only
        // this step's commands.
        return saveStepResponse(step, remoteResponse.isHasFailed(), remoteResponse.getFinished(), remoteResponse.getFailed());
    }

    /**
     * 一次请求含多条命令时，只按本步骤的命令判断：以prefix开头且含stepRequests之一
     */
    @Override
    public Step getStepResponse(Step step, RemoteResponse remoteResponse, List<String> stepRequests, String prefix) throws Throwable {
        // E.g. prefix "osd pool create" with stepRequests ["p1", "p2"] keeps a create command
        // naming p2 but drops an "osd pool set" command naming p1.
        Predicate<String> ownCommand = command -> command.startsWith(prefix) && stepRequests.stream().anyMatch(command::contains);
        List<FailedDetail> failed = remoteResponse.getFailed().stream()
                .filter(detail -> ownCommand.test(detail.getCommand())).collect(Collectors.toList());
        List<FinishedDetail> finished = remoteResponse.getFinished().stream()
                .filter(detail -> ownCommand.test(detail.getCommand())).collect(Collectors.toList());
        // The flag is recomputed from the filtered failures and the reply-wide has_failed is
        // ignored, so another step's failure in the same reply does not fail this one.
        return saveStepResponse(step, !failed.isEmpty(), finished, failed);
    }

    private Step saveStepResponse(Step step, boolean hasFailed, List<FinishedDetail> finished, List<FailedDetail> failed) {
        // The end time is stamped for both outcomes.
        step.setStepEndTime(LocalDateTime.now());
        if (hasFailed) {
            step.setStepStatus(TaskStatusEnum.FAIL.getStatus());
            // Several messages are joined with "; ", e.g. outs "a" and "b" give "a; b"; with
            // hasFailed true but no failed entries the message is empty.
            step.setStepErrorMessage(failed.stream().map(FailedDetail::getOuts).collect(Collectors.joining("; ")));
        } else {
            step.setStepStatus(TaskStatusEnum.FINISH.getStatus());
            step.setSuccessMessage(finished.stream().map(FinishedDetail::getOuts).collect(Collectors.joining("; ")));
        }
        // Saves by primary key, so the step must already have the id given by its earlier insert.
        updateById(step);
        return step;
    }
}
