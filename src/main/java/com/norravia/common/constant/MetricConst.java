/*
 * Shared string keys "metric", "values", "mode" and "device", each equal to its constant's
 * lowercased name.
 */
package com.norravia.common.constant;

public class MetricConst {
    /**
     * metric
     */
    public static final String METRIC = "metric";

    /**
     * values
     */
    public static final String VALUES = "values";

    /**
     * 模式
     */
    public static final String MODE = "mode";

    /**
     * 设备名称
     */
    public static final String DEVICE = "device";
}
