/*
 * Lists the metrics an alert rule can watch, pairing a dotted metric key with a display label. A
 * "(%)" suffix on the label marks a percentage value. getalertRuleTypeEnum finds the constant
 * whose key matches exactly.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 告警规则的指标类型
 */
@Getter
@AllArgsConstructor
public enum AlertRuleTypeEnum {

    /**
     * cpu使用率
     */
    CPU_USAGE("cpu.usage", "cpu使用率(%)"),

    /**
     * 内存使用率
     */
    MEMORY_USAGE("memory.usage", "内存使用率(%)"),

    /**
     * 磁盘使用率
     */
    DEVICE_USAGE("device.usage", "磁盘使用率(%)"),

    /**
     * 集群健康状态告警
     */
    CEPH_HEALTH_WARN("ceph.health.warn", "集群状态告警"),

    /**
     * 集群健康状态异常
     */
    CEPH_HEALTH_ERROR("ceph.health.error", "集群状态异常"),

    /**
     * 网卡丢包率
     */
    NETWORK_DROP("network.drop", "网卡丢包率"),

    /**
     * 网卡错误率
     */
    NETWORK_ERROR("network.error", "网卡错误率"),

    /**
     * osd响应速率
     */
    OSD_SLOW("osd.slow", "OSDs响应速率"),

    /**
     * mon节点数
     */
    MON_COUNT("mon.count", "mon节点数"),

    /**
     * down状态的osd节点比率
     */
    OSD_DOWN("osd.down", "OSDs停用率(%)"),

    /**
     * 存储池使用率
     */
    POOL_CAPACITY("pool.capacity", "存储池使用率(%)"),

    /**
     * pgs不活跃数量
     */
    PG_INACTIVE("pg.inactive", "pgs不活跃数");


    /**
     * A dotted key such as "cpu.usage"; the lookup compares it with equals, so case and spelling
     * must match exactly.
     */
    private final String metric;
    private final String name;


    public static AlertRuleTypeEnum getalertRuleTypeEnum(String metric) {
        for (AlertRuleTypeEnum alertRuleTypeEnum : values()) {
            if (alertRuleTypeEnum.getMetric().equals(metric)) {
                return alertRuleTypeEnum;
            }
        }
        // Unlike the module lookup, there is no fallback: an unknown or null key returns null,
        // which callers must check before use.
        return null;
    }


}
