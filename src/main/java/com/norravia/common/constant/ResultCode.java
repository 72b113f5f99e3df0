/*
 * Defines every result code the program can report, each constant pairing an integer code with a
 * Chinese message that callers read through getCode and getMessage. The first block reuses
 * Spring's HttpStatus numbers, while the application codes are grouped by area in blocks of one
 * hundred: login from 1000, cluster from 1100, node from 1200, storage pool from 1300, file system
 * from 1400, volume from 1500, monitoring from 1600, settings from 1700, tasks from 1800 and
 * alerts from 1900.
 */
package com.norravia.common.constant;

import org.springframework.http.HttpStatus;

public enum ResultCode {
    /**
     * http的错误码
     */
    OK(HttpStatus.OK.value(), "请求成功"),

    /**
     * Each HTTP constant takes its number from HttpStatus, so BAD_REQUEST carries 400 and
     * SERVER_ERROR carries 500.
     */
    BAD_REQUEST(HttpStatus.BAD_REQUEST.value(), "客户端错误"),

    UNAUTHORIZED(HttpStatus.UNAUTHORIZED.value(), "账号未登录"),

    FORBIDDEN(HttpStatus.FORBIDDEN.value(), "帐号未授权"),

    NOT_FOUND(HttpStatus.NOT_FOUND.value(), "资源未找到"),

    SERVER_ERROR(HttpStatus.INTERNAL_SERVER_ERROR.value(), "服务器异常"),

    /**
     * 通用请求错误码
     */
    SUCCESS(0, "成功"),

    /**
     * SUCCESS just above uses 0, while OK carries HTTP 200, so two separate constants can signal
     * success; a caller must compare against the one it was actually given.
     */
    REMOTE_CALL_FAIL(100, "调用分布式文件系统失败"),

    DATABASE_ERROR(101, "数据库连接异常"),

    SOCKET_ERROR(102, "网络连接异常"),

    REMOTE_CALL_TIMEOUT(103, "调用分布式文件系统超时"),

    REMOTE_CALL_UNKNOWN(104, "调用分布式文件系统异常"),

    /**
     * 登录错误码
     */
    LOGIN_EMPTY(1000, "用户名或密码为空"),

    /**
     * The login group runs from 1000 to 1003, with LOGIN_EMPTY covering a blank user name or
     * password before any check of the credentials.
     */
    LOGIN_FAIL(1001, "用户名密码错误"),

    LOGIN_FREEZE(1002, "用户被冻结"),

    LOGIN_TIMEOUT(1003, "用户登录已过期"),


    /**
     * 集群错误码
     */
    CLUSTER_NOTBIND(1100, "集群未关联"),

    CLUSTER_ADDRESS_NET_ERROR(1101, "集群服务地址网络异常"),

    CLUSTER_SERVICEERROR(1102, "集群存储服务异常"),

    CLUSTER_KEY_ERROR(1103, "集群存储服务认证失败"),

    CLUSTER_ALREADYBIND(1104, "集群已关联"),

    CLUSTER_ADMIN_KEY_ERROR(1105, "获取集群admin密钥失败"),

    CLUSTER_FSID_ERROR(1106, "获取集群fsid失败"),

    /**
     * 集群节点管理错误码
     */
    NODE_ADDOSD_TASKERROR(1200, "节点新增磁盘任务创建失败"),

    NODE_POOLEXIST(1201, "磁盘已占用，请先移除占用"),

    NODE_REMOVEOSD_TASKERROR(1202, "节点删除磁盘任务创建失败"),

    NODE_LISTNODE_ERROR(1203, "获取节点池信息失败"),

    NODE_NOT_EXIST(1204, "节点不存在"),

    NODE_DEVICE_NOT_AVAILABLE(1205, "磁盘不可用"),

    NODE_OSD_NOT_EXIST(1206, "osd不存在"),

    NODE_REMOVE_OSD_TASK_EXIST(1207, "节点移除磁盘任务已存在"),

    NODE_ADD_OSD_TASK_EXIST(1208, "节点管理磁盘任务已存在"),

    NODE_MOVE_OSD_TO_DEFAULT_ERROR(1209, "移动osd至默认位置失败"),

    NODE_OSD_IS_USED(1210, "磁盘已被存储池使用"),

    NODE_OSD_REMOVE_ERROR(1211, "移除osd失败"),

    /**
     * 存储池管理错误码
     */
    POOL_LISTPOOL_ERROR(1300, "获取存储池信息失败"),

    POOL_GETPOOLCAPACITY_ERROR(1301, "获取存储池容量信息失败"),

    POOL_GETFILESYSTEM_ERROR(1302, "获取存储池文件系统使用信息失败"),

    POOL_CREATEPOOL_ERROR(1303, "创建存储池失败"),

    POOL_DISKUSEDD_ERROR(1304, "磁盘已被其余存储池使用"),

    POOL_ADDDISK_ERROR(1305, "新增磁盘失败"),

    POOL_DISKNOTEXIST_ERROR(1306, "磁盘不存在"),

    POOL_REMOVEDISK_ERROR(1307, "移除磁盘失败"),

    POOL_ADDNODE_ERROR(1308, "新增节点失败"),

    POOL_REMOVENODE_ERROR(1309, "移除节点失败"),

    POOL_DELETE_ERROR(1310, "删除存储池失败"),

    POOL_UNAVAILABLE_ERROR(1311, "存储池不可用"),

    POOL_OSD_PG_NOT_EMPTY(1312, "添加磁盘的pg数不为0"),

    POOL_ALREADY_IN_USE(1313, "存储池正在使用中"),

    /**
     * 文件系统管理错误码
     */
    FS_LIST_ERROR(1400, "获取文件系统信息失败"),

    /**
     * File system and storage directory codes come in pairs: a TASK_EXIST code for when a matching
     * task is already queued, and a TASK_ERROR code for when creating the task failed.
     */
    FS_CREATE_TASK_EXIST(1401, "新增文件系统任务已存在"),

    FS_REMOVE_TASK_EXIST(1402, "删除文件系统任务已存在"),

    FS_CREATE_TASK_ERROR(1403, "新增文件系统任务创建失败"),

    FS_REMOVE_TASK_ERROR(1404, "删除文件系统任务创建失败"),

    STORAGE_DIR_LIST_ERROR(1405, "获取存储目录信息失败"),

    STORAGE_DIR_CREATE_TASK_EXIST(1406, "新增存储目录信息任务已存在"),

    STORAGE_DIR_CREATE_TASK_ERROR(1407, "新增存储目录信息任务创建失败"),

    STORAGE_DIR_REMOVE_TASK_EXIST(1408, "删除存储目录信息任务已存在"),

    STORAGE_DIR_REMOVE_TASK_ERROR(1409, "删除存储目录信息任务创建失败"),

    STORAGE_DIR_ALREADY_EXIST(1410, "存储目录已存在"),

    /**
     * 存储卷管理错误码
     */
    RBD_GETRBDINFO_ERROR(1500, "获取存储卷信息失败"),

    RBD_CREATE_TASK_ERROR(1501, "新增存储卷任务创建失败"),

    /**
     * 监控管理错误码
     */
    MON_GETCLUSTERSTATUS_ERROR(1600, "获取集群状态失败"),

    MON_OPENRBDMON_ERROR(1601, "开启存储卷性能监控功能失败"),

    MON_POOLALLREADEENABLED_ERROR(1602, "存储池已经开启对存储卷的监控"),

    MON_GETENABLEDPOOLERROR_ERROR(1603, "获取已开启存储卷监控失败"),

    MON_RBDMONITORDISABLED_ERROR(1604, "存储卷未开启监控特性"),

    /**
     * 设置错误码
     */
    ALERT_APPRISE_TYPE_ERROR(1700, "告警通知配置类型不存在"),

    ALERT_APPRISE_PARAM_ERROR(1701, "告警通知配置参数异常"),

    EMAIL_HOST_EMPTY(1702, "邮件配置域名不能为空"),

    EMAIL_PORT_EMPTY(1703, "邮件配置端口不能为空"),

    EMAIL_USERNAME_EMPTY(1704, "邮件配置用户名不能为空"),

    EMAIL_PASSWORD_EMPTY(1705, "邮件配置用户密码不能为空"),

    EMAIL_SENDER_EMPTY(1706, "邮件配置发送人不能为空"),

    SMS_PROVIDER_EMPTY(1707, "短信配置平台不能为空"),

    SMS_ACCESS_ID_EMPTY(1708, "短信配置平台密钥id不能为空"),

    SMS_ACCESS_SECRET_EMPTY(1709, "短信配置平台密钥key不能为空"),

    SMS_TEMPLATE_CODE_EMPTY(1710, "短信配置平台模板不能为空"),

    SMS_SIGN_EMPTY(1711, "短信配置平台签名不能为空"),

    ALERT_APPRISE_EMAIL_TEST_ERROR(1712, "发送测试邮件失败"),

    ALERT_APPRISE_SMS_TEST_ERROR(1713, "发送测试短信失败"),

    ALERT_RULE_FIELD_ERROR(1714, "告警规则参数设置错误"),

    ALERT_CONTACT_EXIST(1715, "告警通知人已存在"),

    ALERT_CONTACT_EMAIL_ILLEGAL(1716, "告警通知人邮箱格式验证失败"),

    ALERT_CONTACT_MOBILE_ILLEGAL(1717, "告警通知人手机号格式验证失败"),

    SMS_PROVIDER_HOST_EMPTY(1718, "短信配置平台域名不能为空"),

    SMS_REGION_EMPTY(1719, "短信配置平台地域ID不能为空"),

    SMS_APP_ID_EMPTY(1720, "短信配置平台应用ID不能为空"),

    /**
     * 任务管理
     */
    TASK_EXIST(1800, "任务已存在，请勿重复添加"),


    /**
     * 告警错误码
     */
    ALERT_MESSAGE_DELETE_ERROR(1900, "删除告警信息失败"),

    ALERT_MESSAGE_CONFIRM_ERROR(1900, "确认告警信息失败");


    /**
     * Set only by the constructor; no method here changes it after that.
     */
    private int code;

    private String message;

    /**
     * Runs once per constant, in declaration order, when the enum class loads, storing the code
     * and message given in that constant's declaration.
     */
    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the stored number unchanged, for example 404 for NOT_FOUND or 1204 for
     * NODE_NOT_EXIST.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the Chinese text given at declaration, such as the text for NOT_FOUND.
     */
    public String getMessage() {
        return message;
    }

}
