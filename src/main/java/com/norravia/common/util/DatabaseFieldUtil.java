/*
 * At startup, records for each DatabaseFieldSubEnum entry the entity class, property name and
 * column size read from JDBC metadata, and publishes the list in a static field for other code.
 * Each entry is resolved from the enum's class to MyBatis-Plus table info, then to the field whose
 * column matches, then to the column size in the database.
 */
package com.norravia.common.util;

import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.norravia.common.constant.DatabaseFieldSubEnum;
import com.norravia.common.model.DatabaseFieldSubBO;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 需要截取的数据库字段：启动时按DatabaseFieldSubEnum取实体属性名和数据库中的列长度
 */
@Component
public class DatabaseFieldUtil implements SmartInitializingSingleton {

    /**
     * Volatile with whole-list replacement: readers see either the initial empty list or the
     * finished one, never a partly filled list.
     */
    public static volatile List<DatabaseFieldSubBO> databaseFieldSubList = new ArrayList<>();

    @Autowired
    private DataSource dataSource;

    /**
     * 所有mapper（及其表信息）创建之后、定时任务开始之前执行
     */
    @Override
    public void afterSingletonsInstantiated() {
        List<DatabaseFieldSubBO> fieldSubList = new ArrayList<>();
        // One connection serves all lookups and is closed by try-with-resources.
        try (Connection connection = dataSource.getConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            for (DatabaseFieldSubEnum fieldSubEnum : DatabaseFieldSubEnum.values()) {
                TableInfo tableInfo = TableInfoHelper.getTableInfo(fieldSubEnum.getClazz());
                // Column names compare case-insensitively; an entry with no matching column throws
                // IllegalStateException out of startup.
                TableFieldInfo fieldInfo = tableInfo.getFieldList().stream()
                        .filter(field -> field.getColumn().equalsIgnoreCase(fieldSubEnum.getFieldName()))
                        .findFirst().orElseThrow(() -> new IllegalStateException("no column " + fieldSubEnum.getFieldName()));
                // Looks up the exact table and column in the connection's catalog across any
                // schema; when no row comes back, the entry is left out of the list.
                try (ResultSet columns = metaData.getColumns(connection.getCatalog(), null, tableInfo.getTableName(), fieldInfo.getColumn())) {
                    if (columns.next()) {
                        // COLUMN_SIZE is the declared length, e.g. 255 for a VARCHAR(255) column.
                        fieldSubList.add(new DatabaseFieldSubBO(fieldSubEnum.getClazz(), fieldInfo.getProperty(), columns.getInt("COLUMN_SIZE")));
                    }
                }
            }
        } catch (SQLException e) {
            // SQL failures are wrapped as unchecked because the overridden method cannot throw
            // SQLException.
            throw new IllegalStateException("read database field length fail", e);
        }
        databaseFieldSubList = fieldSubList;
    }
}
