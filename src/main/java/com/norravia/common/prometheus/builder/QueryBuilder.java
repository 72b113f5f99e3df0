/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.norravia.common.prometheus.builder;

public interface QueryBuilder {
}
