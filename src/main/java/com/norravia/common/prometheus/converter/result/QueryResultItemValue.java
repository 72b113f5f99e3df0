/*
 * Holds one timestamp and value pair, plus a derived percentage.
 */
package com.norravia.common.prometheus.converter.result;

import cn.hutool.core.util.NumberUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryResultItemValue {

    private double timestamp;
    private double value;

    /**
     * Multiplies by 100 and rounds to two decimals through a string, so 0.12346 gives 12.35;
     * JsonIgnore keeps it out of Jackson output.
     */
    @JsonIgnore
    public double getPercentageValue() {
        return Double.parseDouble(NumberUtil.roundStr(value * 100, 2));
    }

}
