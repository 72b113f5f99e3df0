/*
 * The "+Inf" and "-Inf" strings Prometheus uses in results for infinite sample values.
 */
package com.norravia.common.constant;

public class PrometheusInfResultConst {
    /**
     * 正无穷
     */
    public static final String POSITIVE_INFINITY = "+Inf";


    /**
     * 负无穷
     */
    public static final String NEGATIVE_INFINITY = "-Inf";

}
