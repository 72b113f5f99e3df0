/*
 * Update statements for tests only: one binds placeholders to a Task's properties, the other to
 * named @Param values, so that both parameter shapes can be checked against the column cut.
 */
package com.norravia.common.taskmanager.mapper;

import com.norravia.common.taskmanager.model.Task;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Update;

/**
 * 测试用的更新方法：参数为实体本身，或为不含实体的参数表
 */
public interface TaskUpdateMapper {

    @Update("UPDATE task SET task_message = #{taskMessage} WHERE id = #{id}")
    int updateMessage(Task task);

    @Update("UPDATE task SET task_status = #{status} WHERE id = #{id}")
    int updateStatus(@Param("id") int id, @Param("status") int status);
}
