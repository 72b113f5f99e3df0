/*
 * Configuration keys for a RADOS connection: the monitor hosts and the admin key.
 */
package com.norravia.common.constant;

/**
 * Rados 的配置项
 */
public class RadosConfigConst {
    public static final String MON_HOST = "mon_host";
    public static final String ADMIN_KEY = "key";
}
