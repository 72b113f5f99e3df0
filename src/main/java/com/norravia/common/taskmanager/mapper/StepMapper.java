/*
 * MyBatis-Plus mapper giving Step the generic CRUD operations of BaseMapper.
 */
package com.norravia.common.taskmanager.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.norravia.common.taskmanager.model.Step;

public interface StepMapper extends BaseMapper<Step> {
}
