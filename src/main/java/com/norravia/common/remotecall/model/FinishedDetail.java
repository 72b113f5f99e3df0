/*
 * Same three string fields as FailedDetail, command, outb and outs, with Lombok accessors.
 */
package com.norravia.common.remotecall.model;

import lombok.Data;

@Data
public class FinishedDetail {
    String command;
    String outb;
    String outs;
}
