/*
 * OSD state labels, held as the lowercase strings "up" and "exists".
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum OdsStatusEnum {

    /**
     * osd 处于运行状态
     */
    UP("up"),
    /**
     * osd 处于存在状态
     */
    EXISTS("exists");

    private final String status;
}
