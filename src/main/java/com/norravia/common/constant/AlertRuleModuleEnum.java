/*
 * Maps an alert rule's module code to a display name and a message template with ${...}
 * placeholders, and the string constants name those placeholder keys. Lookup by module code falls
 * back to DEFAULT, whose template needs only metric, compare and threshold.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AlertRuleModuleEnum {
    /**
     * 模块为集群
     */
    CLUSTER(
        "cluster",
        "集群",
        "集群 ${metric} 指标 ${compare} ${threshold}, 请及时处理"),
    /**
     * 模块为存储
     */
    STORAGE(
        "storage",
        "存储",
        "${name} ${metric} 指标 ${compare} ${threshold}, 请及时处理"),
    /**
     * 模块为节点
     */
    NODE(
        "nodes",
        "节点",
        "${instance} 节点 ${metric} 指标 ${compare} ${threshold}, 请及时处理"),
    /**
     * 模块为设备
     */
    DEVICES(
        "devices",
        "设备",
        "${instance} 节点的 ${device} ${metric} 指标 ${compare} ${threshold}, 请及时处理"),
    /**
     * 默认模块
     */
    DEFAULT("default",
        "默认",
        "${metric} 指标 ${compare} ${threshold}, 请及时处理"),
    /**
     * Closes the constant list so the fields and methods below can follow.
     */
    ;

    private final String moduleCode;
    private final String moduleName;
    /**
     * Each template uses a subset of the keys below; for example, NODE needs instance, metric,
     * compare and threshold, and STORAGE uses name instead of instance.
     */
    private final String moduleAlertTemplate;

    public static final String INSTANCE = "instance";
    public static final String METRIC = "metric";
    public static final String COMPARE = "compare";
    public static final String THRESHOLD = "threshold";
    public static final String DEVICE = "device";
    public static final String NAME = "name";

    /**
     * Matching is exact and case-sensitive, so NODE is found only by "nodes", not "node".
     */
    public static AlertRuleModuleEnum getAlertRuleModuleEnum(String moduleCode) {
        for (AlertRuleModuleEnum alertRuleModuleEnum : values()) {
            if (alertRuleModuleEnum.getModuleCode().equals(moduleCode)) {
                return alertRuleModuleEnum;
            }
        }
        // An unknown or null code gets DEFAULT rather than null, so callers always receive a
        // usable template.
        return DEFAULT;
    }
}
