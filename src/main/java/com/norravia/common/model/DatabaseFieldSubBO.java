/*
 * Pairs an entity class and field name with the maximum stored length the interceptor truncates
 * to.
 */
package com.norravia.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DatabaseFieldSubBO {

    private Class clazz;

    private String tableFieldName;

    private int databaseLength;

}
