/*
 * Empty interface with no methods, which MatrixData implements as a type marker.
 */
package com.norravia.common.prometheus.converter;

public interface Data {

}
