/*
 * Display names for resource kinds, the same strings as NameSchemeEnum's resourceName values. Here
 * they are held as compile-time constants.
 */
package com.norravia.common.constant;

public class ResourceConst {
    /**
     * 资源
     */
    public static final String RESOURCE = "资源";

    /**
     * 存储池
     */
    public static final String STORAGE_POOL = "存储池";

    /**
     * 存储卷
     */
    public static final String STORAGE_VOLUME = "存储卷";

    /**
     * 文件系统
     */
    public static final String FILESYSTEM = "文件系统";

    /**
     * 存储目录
     */
    public static final String STORAGE_DIR = "存储目录";

    /**
     * 存储集群
     */
    public static final String CLUSTER = "存储集群";
}
