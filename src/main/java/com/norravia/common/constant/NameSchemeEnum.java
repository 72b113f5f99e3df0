/*
 * Pairs each resource kind with a display name, a name-validation regex, and the error message
 * used when a name fails that regex. The nested holders repeat the same regex and message strings
 * as compile-time constants. These are usable where a constant expression is required, which enum
 * getters cannot supply.
 */
package com.norravia.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum NameSchemeEnum {
    /**
     * 通用资源
     */
    COMMON("资源", "^\\w{1,16}$", "名称格式不合法，最长16个字符，只能包含字母、数字和下划线"),

    /**
     * 存储卷
     */
    STORAGE_VOLUME("存储卷", "^\\w{1,16}$", "名称格式不合法，最长16个字符，只能包含字母、数字和下划线"),

    /**
     * 文件系统
     */
    FILESYSTEM("文件系统", "^\\w{1,16}$", "名称格式不合法，最长16个字符，只能包含字母、数字和下划线"),

    /**
     * 存储目录
     */
    STORAGE_DIR("存储目录", "^\\w{1,16}$", "名称格式不合法，最长16个字符，只能包含字母、数字和下划线"),

    /**
     * 存储池
     */
    STORAGE_POOL("存储池", "^[a-zA-Z0-9]{1,16}$", "名称格式不合法，最长16个字符，只能包含字母和数字"),

    /**
     * 集群
     */
    CLUSTER("存储集群", "^[a-zA-Z0-9_]{1,32}$", "名称格式不合法，最长32个字符，只能包含字母、数字和下划线");


    private final String resourceName;
    /**
     * Without the UNICODE_CHARACTER_CLASS flag, \w matches only ASCII letters, digits and
     * underscore. So "pool_1" passes COMMON but fails STORAGE_POOL, and a 17-character name fails
     * every 16-limit scheme.
     */
    private final String regex;
    private final String message;

    /**
     * Nothing links these strings to the enum constants above, so a regex changed in one place
     * must be changed in the other.
     */
    public static final class RegexConstants {
        public static final String COMMON_REGEX = "^\\w{1,16}$";
        public static final String STORAGE_POOL_REGEX = "^[a-zA-Z0-9]{1,16}$";
        public static final String CLUSTER_REGEX = "^[a-zA-Z0-9_]{1,32}$";

        private RegexConstants() {
            // private constructor to prevent instantiation
        }
    }

    public static final class MessageConstants {
        public static final String COMMON_MESSAGE = "名称格式不合法，最长16个字符，只能包含字母、数字和下划线";
        public static final String STORAGE_POOL_MESSAGE = "名称格式不合法，最长16个字符，只能包含字母和数字";
        public static final String CLUSTER_MESSAGE = "名称格式不合法，最长32个字符，只能包含字母、数字和下划线";

        private MessageConstants() {
            // private constructor to prevent instantiation
        }
    }
}
