/*
 * Maps each kind of storage task (disks, pools, pool nodes, file systems, storage directories and
 * volumes) to a lowercase string code and a Chinese display label. Each constant takes its code
 * from the nested TypeConstants holder. The same literal is therefore available both as a
 * compile-time constant and through getType(). Callers can use the constant in a String switch or
 * an annotation attribute, and use the enum wherever a label is needed.
 */
package com.norravia.common.constant;

/**
 * 任务类型枚举类
 */
public enum TaskTypeEnum {
    /**
     * Declaration order fixes ordinal() and the order of values(), so inserting a constant here
     * shifts the ordinals of every constant after it.
     */
    ADD_OSD(TypeConstants.ADD_OSD, "节点管理磁盘"),
    REMOVE_OSD(TypeConstants.REMOVE_OSD, "节点移除磁盘"),
    CREATE_POOL(TypeConstants.CREATE_POOL, "创建存储池"),
    DELETE_POOL(TypeConstants.DELETE_POOL, "删除存储池"),
    POOL_ADD_NODE(TypeConstants.POOL_ADD_NODE, "存储池添加节点"),
    POOL_REMOVE_NODE(TypeConstants.POOL_REMOVE_NODE, "存储池移除节点"),
    POOL_ADD_DISK(TypeConstants.POOL_ADD_DISK, "存储池添加磁盘"),
    POOL_REMOVE_DISK(TypeConstants.POOL_REMOVE_DISK, "存储池移除磁盘"),
    CREATE_FS(TypeConstants.CREATE_FS, "创建文件系统"),
    REMOVE_FS(TypeConstants.REMOVE_FS, "删除文件系统"),
    CREATE_STORAGE_DIR(TypeConstants.CREATE_STORAGE_DIR, "创建存储目录"),
    DELETE_STORAGE_DIR(TypeConstants.DELETE_STORAGE_DIR, "删除存储目录"),
    CREATE_RBD(TypeConstants.CREATE_RBD, "创建存储卷"),
    DELETE_RBD(TypeConstants.DELETE_RBD, "删除存储卷"),
    UPDATE_RBD(TypeConstants.UPDATE_RBD, "存储卷扩缩容");

    /**
     * Always one of the TypeConstants strings, in snake_case.
     */
    private final String type;
    /**
     * getName() returns this label, unlike Enum.name(), which returns the identifier such as
     * ADD_OSD.
     */
    private final String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    TaskTypeEnum(final String type, final String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Plain String constants are constant expressions, which enum constants are not, so code that
     * needs a literal code refers to these.
     */
    public static final class TypeConstants {
        public static final String ADD_OSD = "add_osd";
        public static final String REMOVE_OSD = "remove_osd";
        public static final String CREATE_POOL = "create_pool";
        public static final String DELETE_POOL = "delete_pool";
        public static final String POOL_ADD_NODE = "pool_add_node";
        public static final String POOL_REMOVE_NODE = "pool_remove_node";
        public static final String POOL_ADD_DISK = "pool_add_disk";
        public static final String POOL_REMOVE_DISK = "pool_remove_disk";
        public static final String CREATE_FS = "create_fs";
        public static final String REMOVE_FS = "remove_fs";
        public static final String CREATE_STORAGE_DIR = "create_storage_dir";
        public static final String DELETE_STORAGE_DIR = "delete_storage_dir";
        public static final String CREATE_RBD = "create_rbd";
        public static final String DELETE_RBD = "delete_rbd";
        public static final String UPDATE_RBD = "update_rbd";

        /**
         * The private constructor prevents instances; the class only carries constants.
         */
        private TypeConstants() {
        }
    }
}
