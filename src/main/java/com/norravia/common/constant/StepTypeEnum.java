/*
 * Lists the kinds of steps that make up the program's multi-step disk, pool and file system tasks.
 * Each constant pairs a snake_case type string with a Chinese display name, and Lombok's @Getter
 * generates getType and getName.
 */
package com.norravia.common.constant;

import lombok.Getter;

@Getter
public enum StepTypeEnum {

    CREATE_OSD("create_osd", "创建osd"),

    /**
     * The type string does not always match the lowercased constant name, as "move_osd" shows
     * here, so any lookup must use the stored string.
     */
    MOVE_OSD_TO_DEFAULT("move_osd", "移动osd至默认位置"),
    
    STOP_OSD("stop_osd", "停止osd服务"),

    PURGE_OSD("purge_osd", "将osd移除节点"),

    ZAP_OSD("zap_osd", "擦除osd磁盘"),

    CREATE_ROOT_BUCKET("create_root_bucket", "创建root级bucket"),

    CREATE_HOST_BUCKET("create_host_bucket", "创建host级bucket"),

    DELETE_HOST_BUCKET("delete_host_bucket", "删除host级bucket"),

    CREATE_RULE("create_rule", "创建副本池rule"),
    
    /**
     * This type string and the one for DELETE_ECPROFILE contain a hyphen, "ec-profile", unlike the
     * other type strings.
     */
    CREATE_ECPROFILE("create_ec-profile", "创建纠删码配置文件"),

    CREATE_REPLICATED_POOL("create_replicated_pool", "创建副本池"),
    
    CREATE_ERASURE_POOL("create_erasure_pool", "创建纠删码池"),
    
    ALLOW_EC_OVER_WRITES("allow_ec_over_writes", "允许纠删码池覆写"),

    POOL_ADD_DISK("pool_add_disk", "存储池添加磁盘"),

    POOL_REMOVE_DISK("pool_remove_disk", "存储池移除磁盘"),

    DELETE_POOL("delete_pool", "删除存储池"),

    DELETE_RULE("delete_rule", "删除存储池rule"),

    RETURN_OSD_TO_NODE("return_osd_to_node", "将osd移动回默认节点"),

    DELETE_POOL_BUCKET("delete_pool_bucket", "删除存储池所有bucket"),
    
    DELETE_ECPROFILE("delete_ec-profile", "删除纠删码配置文件"),

    CREATE_STORAGE_DIR("create_storage_dir", "创建存储目录"),

    AUTH_STORAGE_DIR("auth_storage_dir", "授权存储目录"),

    FAIL_FILE_SYSTEM("fail_file_system", "关闭文件系统"),

    DELETE_FILE_SYSTEM("delete_file_system", "删除文件系统"),

    PURGE_FILE_SYSTEM_POOL("purge_file_system_pool", "清理文件系统存储池"),

    DELETE_FILE_SYSTEM_AUTH("delete_file_system_auth", "清理文件系统认证id"),

    DELETE_STORAGE_DIR("delete_storage_dir", "删除存储目录"),

    DEAUTH_STORAGE_DIR("deauth_storage_dir", "取消授权存储目录");

    private final String type;
    private final String name;


    /**
     * Both fields are final, so each constant's type and name are fixed from the moment the class
     * loads.
     */
    StepTypeEnum(final String type, final String name) {

        this.type = type;
        this.name = name;
    }

}
