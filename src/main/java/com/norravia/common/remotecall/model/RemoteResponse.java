/*
 * Maps a cluster reply into lists of finished and failed command details plus a failure flag,
 * parsed with fastjson2.
 */
package com.norravia.common.remotecall.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 集群对一次请求的应答，形如mgr restful接口 POST /request?wait=1 的返回
 */
@Data
public class RemoteResponse {
    private List<FinishedDetail> finished = new ArrayList<>();
    private List<FailedDetail> failed = new ArrayList<>();
    /**
     * The JSON key has_failed maps here; the lists start empty so callers can stream them when a
     * reply omits them.
     */
    @JSONField(name = "has_failed")
    private boolean hasFailed;
}
