/*
 * Holds a metric label map and an array of timestamp and value points.
 */
package com.norravia.common.prometheus.converter.result;

import com.norravia.common.prometheus.converter.Data;

import lombok.NoArgsConstructor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@lombok.Data
@NoArgsConstructor
public class MatrixData implements Data {
    private Map<String, String> metric = new HashMap<>();
    private QueryResultItemValue[] dataValues;

    /**
     * Builds one row per point as [timestamp, value], so two points give a 2x2 array; dataValues
     * must be set first or this throws.
     */
    public double[][] getRangeQueryResult(){
        double[][] resultItem = new double[dataValues.length][2];
        for (int i = 0; i < dataValues.length; i++) {
            resultItem[i][0] = dataValues[i].getTimestamp();
            resultItem[i][1] = dataValues[i].getValue();
        }
        return resultItem;
    }

}
