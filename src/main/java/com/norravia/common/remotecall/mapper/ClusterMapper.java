/*
 * Reads connection parameters for one cluster in a given status through an annotated MyBatis
 * query, mapping the selected columns into RemoteFixedParam.
 */
package com.norravia.common.remotecall.mapper;

import com.norravia.common.remotecall.model.RemoteFixedParam;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * With several rows in the status, LIMIT 1 without ORDER BY returns whichever row the database
 * yields first.
 */
public interface ClusterMapper {

    /**
     * 按状态取集群的连接参数，如已绑定（ClusterStatusEnum.BIND）的集群；没有时返回null
     */
    @Select("SELECT cluster_address, cluster_port, user_name, user_key, admin_key FROM cluster WHERE status = #{status} LIMIT 1")
    RemoteFixedParam selectRemoteFixedParam(@Param("status") byte status);
}
