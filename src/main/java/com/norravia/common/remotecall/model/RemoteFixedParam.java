/*
 * Holds the address, REST port and credentials used for both HTTPS calls and librados connections
 * to the bound cluster.
 */
package com.norravia.common.remotecall.model;

import lombok.Data;

/**
 * 已绑定集群的固定连接参数，取自cluster表
 */
@Data
public class RemoteFixedParam {
    /**
     * Serves as the HTTPS host and as the librados monitor host.
     */
    private String clusterAddress;
    /**
     * restful接口端口
     */
    private Integer clusterPort;
    /**
     * restful接口用户及其key
     */
    private String userName;
    private String userKey;
    /**
     * librados使用的client.admin密钥
     */
    private String adminKey;
}
