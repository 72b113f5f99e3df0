/*
 * Holds one task record as a MyBatis-Plus entity with a database-generated key, Swagger
 * descriptions for each column, and Lombok-generated accessors, equality and a no-argument
 * constructor. The two field-setting constructors fill name, type, status, message and parameter,
 * leaving the key, start and end times and error message null for later updates.
 */
package com.norravia.common.taskmanager.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.norravia.common.constant.TaskExclusiveEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 任务信息表
 * </p>
 *
 */
@ApiModel(value="Task对象", description="任务信息表")
@Data
@NoArgsConstructor
public class Task implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the row is inserted, when the database assigns the auto-increment value.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    @ApiModelProperty("任务名称")
    private String taskName;

    @ApiModelProperty("任务类型")
    private String taskType;

    @ApiModelProperty("任务状态（0-未开始，1-队列中，2-执行中，3-完成，4-失败）")
    private Integer taskStatus;

    @ApiModelProperty("任务信息")
    private String taskMessage;

    @ApiModelProperty("任务参数")
    private String taskParam;

    @ApiModelProperty("任务开始时间")
    private LocalDateTime taskStartTime;

    @ApiModelProperty("任务结束时间")
    private LocalDateTime taskEndTime;

    @ApiModelProperty("任务错误信息")
    private String taskErrorMessage;

    /**
     * A primitive int, so the no-argument constructor leaves it at 0 rather than null.
     */
    @ApiModelProperty("是否为独占任务（0-非独占，1-独占）")
    private int isExclusive;


    /**
     * Takes the exclusive flag from the non-exclusive enum constant.
     */
    public Task(String taskName, String taskType, Integer taskStatus, String taskMessage, String taskParam){
        this.taskName = taskName;
        this.taskType = taskType;
        this.taskStatus = taskStatus;
        this.taskMessage = taskMessage;
        this.taskParam = taskParam;
        this.isExclusive = TaskExclusiveEnum.NON_EXCLUSIVE.getCode();
    }

    /**
     * Stores the flag as passed, with no check against the enum's codes.
     */
    public Task(String taskName, String taskType, Integer taskStatus, String taskMessage, String taskParam, int isExclusive){
        this.taskName = taskName;
        this.taskType = taskType;
        this.taskStatus = taskStatus;
        this.taskMessage = taskMessage;
        this.taskParam = taskParam;
        this.isExclusive = isExclusive;
    }


}
