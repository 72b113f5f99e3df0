/*
 * Holds shared string and number constants for version files, Redis key prefixes, HTTP schemes and
 * the storage admin user.
 */
package com.norravia.common.constant;

public class SystemConst {

    /* 版本号 */
    public static final String VERSION_FILE_PATH = "classpath:VERSION";
    /**
     * An absolute file system path, unlike VERSION_FILE_PATH, which names a resource on the
     * classpath.
     */
    public static final String RELEASE_VERSION_FILE_PATH = "/etc/dsms/VERSION";

    /* redis */
    public static final String REDIS_TOKEN_PREFIX = "login:";
    public static final String REDIS_TEMP_TOKEN_PREFIX = "temp:";

    /* http */
    public static final String HTTPS_SCHEME = "https";
    public static final String HTTP_SCHEME = "http";
    /**
     * Used as a connection timeout; the unit is not given here.
     */
    public static final int CONNECT_TIMEOUT = 10000;

    /* DSMS存储用户 */
    public static final String DSMS_STORAGE_USER = "admin";
    /**
     * Joined with DSMS_STORAGE_USER this gives "client.admin", which matches the user inside
     * ADMIN_KEYRING_NAME.
     */
    public static final String DSMS_STORAGE_AUTH_PREFIX = "client." ;
    public static final String ADMIN_KEYRING_PATH = "/etc/ceph/ceph.client.admin.keyring";
    public static final String ADMIN_KEYRING_NAME = "ceph.client.admin.keyring";

}
