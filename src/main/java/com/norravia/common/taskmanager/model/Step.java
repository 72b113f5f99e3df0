/*
 * Holds one sub-task row linked to a parent task through taskId, mapped by MyBatis-Plus with an
 * auto-increment id. Lombok generates the accessors, equals and hashCode, plus the no-argument and
 * all-field constructors.
 */
package com.norravia.common.taskmanager.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * Step对象
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "Step对象", description = "子任务信息表")
public class Step implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 子任务id，唯一且自增
	 */
	@TableId(value = "id", type = IdType.AUTO)
	private Integer id;

	@ApiModelProperty("主任务id")
	private Integer taskId;

	@ApiModelProperty("子任务名称")
	private String stepName;

	@ApiModelProperty("子任务类型")
	private String stepType;

	@ApiModelProperty("子任务状态（0-未开始，1-队列中，2-执行中，3-完成，4-失败）")
	private Integer stepStatus;

	@ApiModelProperty("子任务信息")
	private String stepMessage;

	@ApiModelProperty("子任务参数")
	private String stepParam;

	@ApiModelProperty("子任务开始时间")
	private LocalDateTime stepStartTime;

	@ApiModelProperty("子任务结束时间")
	private LocalDateTime stepEndTime;

	@ApiModelProperty("子任务错误信息")
	private String stepErrorMessage;

	/**
	 * This is not a table column, so it is never read from or written to the database and only
	 * travels with the object.
	 */
	@TableField(exist = false)
	@ApiModelProperty("子任务成功信息")
	private String successMessage;

	/**
	 * Builds a new, unsaved step: id stays null so the database assigns it on insert, and the
	 * parameter, times and error message also stay null.
	 */
	public Step(Integer taskId, String stepName, String stepType, String stepMessage, Integer stepStatus) {
		this.taskId = taskId;
		this.stepName = stepName;
		this.stepType = stepType;
		this.stepMessage = stepMessage;
		this.stepStatus = stepStatus;
	}

	/**
	 * Same as the five-argument constructor, but also sets the step parameter.
	 */
	public Step(Integer taskId, String stepName, String stepType, String stepMessage, Integer stepStatus,
		String stepParam) {
		this.taskId = taskId;
		this.stepName = stepName;
		this.stepType = stepType;
		this.stepMessage = stepMessage;
		this.stepStatus = stepStatus;
		this.stepParam = stepParam;
	}

}
