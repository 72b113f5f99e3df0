/*
 * Holds a command string with its outb and outs strings, with Lombok accessors.
 */
package com.norravia.common.remotecall.model;

import lombok.Data;

@Data
public class FailedDetail {
    String command;
    String outb;
    String outs;
}
