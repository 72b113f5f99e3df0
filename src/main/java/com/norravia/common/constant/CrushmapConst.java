package com.norravia.common.constant;

public class CrushmapConst {
    /**
     * bucket名的连接符
     */
    public static final String BUCKET_NAME_CONNECTOR = "_";

    /**
     * 自动生成的bucket名的连接符
     */
    public static final String AUTO_GENERATED_BUCKET_NAME_CONNECTOR = "~";

    public static final String DEFAULT_ROOT_BUCKET = "default";
}
