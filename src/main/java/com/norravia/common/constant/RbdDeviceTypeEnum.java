/*
 * Device path prefixes for RBD and NBD block devices, with a check of whether a path uses either
 * one.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 判断rbd的设备地址是用的rbd还是nbd
 */
@Getter
@AllArgsConstructor
public enum RbdDeviceTypeEnum {
    /**
     * rbd 设备地址路径前缀
     */
    RBD("/dev/rbd"),
    /**
     * nbd 设备地址路径前缀
     */
    NBD("/dev/nbd");
    private final String devicePathPrefix;

    public static boolean isRbdDeviceType(String devicePath) {
        for (RbdDeviceTypeEnum deviceType : RbdDeviceTypeEnum.values()) {
            // This is a plain prefix match: "/dev/nbd0" and "/dev/rbd1" pass, "/dev/sda" fails,
            // and a null path throws NullPointerException.
            if (devicePath.startsWith(deviceType.getDevicePathPrefix())) {
                return true;
            }
        }
        return false;
    }
}
