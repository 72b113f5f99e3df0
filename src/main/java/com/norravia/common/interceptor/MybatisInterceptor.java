/*
 * Cuts over-long field values on an entity before MyBatis runs an insert or update through
 * Executor.update. intercept picks the entity from the second argument, then walks the shared
 * static list DatabaseFieldUtil.databaseFieldSubList and, for each entry whose class matches,
 * calls subFieldValue to shorten the named field in place. Statements that are neither INSERT nor
 * UPDATE, such as DELETE, which also passes through Executor.update, leave the entity null and are
 * untouched. The invocation always proceeds afterwards with the same, possibly modified, parameter
 * object.
 */
package com.norravia.common.interceptor;

import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson2.JSON;
import com.norravia.common.model.DatabaseFieldSubBO;
import com.norravia.common.util.DatabaseFieldUtil;

import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import java.util.List;

@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
@Component
public class MybatisInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(MybatisInterceptor.class);


    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement mappedStatement = (MappedStatement) invocation.getArgs()[0];
        // 获取sql命令
        SqlCommandType sqlCommandType = mappedStatement.getSqlCommandType();
        // 接下来判断参数是否需要被截取
        Object parameter = invocation.getArgs()[1];
        // A null parameter has no entity to inspect, so the statement runs unchanged.
        if (parameter == null) {
            return invocation.proceed();
        }
        // 如果不为null进入如下流程
        Object object = null;
        MapperMethod.ParamMap objectMap = null;
        // 如果sql类型为新增， 新增类型的参数为pojo类
        if (SqlCommandType.INSERT == sqlCommandType) {
            object = parameter;
        }
        // 如果sql类型为更新， 更新类型的参数是params类型
        else if (SqlCommandType.UPDATE == sqlCommandType) {
            // For UPDATE the entity sits in the parameter map under the key "et", or is the
            // parameter itself; a map without "et" holds no entity.
            if (parameter instanceof MapperMethod.ParamMap) {
                objectMap = (MapperMethod.ParamMap) parameter;
                object = objectMap.containsKey("et") ? objectMap.get("et") : null;
            } else {
                object = parameter;
            }
        }
        // 如果实体类不为null
        if (object != null) {
            List<DatabaseFieldSubBO> databaseFieldSubList = DatabaseFieldUtil.databaseFieldSubList;

            for (DatabaseFieldSubBO databaseFieldSubBO : databaseFieldSubList) {
                // Only the exact class or its direct superclass matches; deeper ancestors and
                // interfaces do not, and several entries for the same class each run in turn.
                if (databaseFieldSubBO.getClazz().equals(object.getClass()) || databaseFieldSubBO.getClazz().equals(object.getClass().getSuperclass())) {
                    subFieldValue(object, databaseFieldSubBO.getTableFieldName(), databaseFieldSubBO.getDatabaseLength());
                }
            }
        }
        return invocation.proceed();
    }

    // Reads the field reflectively and compares the length of its string form with the limit; when
    // longer, logs the entity as JSON before and after, writes back the first databaseLength
    // characters and returns true, otherwise returns false.
    boolean subFieldValue(Object object, String fieldName, int databaseLength) {
        Object fieldValue = ReflectUtil.getFieldValue(object, fieldName);
        if (String.valueOf(fieldValue).length() > databaseLength) {
            log.error("database field too long,field name:{},before object:{},",
                    fieldName, JSON.toJSONString(object));
            // For example, "abcdef" with a limit of 4 is written back as "abcd".
            fieldValue = (fieldValue == null) ? "" : String.valueOf(fieldValue).substring(0, databaseLength);
            ReflectUtil.setFieldValue(object, fieldName, fieldValue);
            log.error("database field too long,field name:{},after object:{}",
                    fieldName, JSON.toJSONString(object));
            return true;
        }
        return false;
    }
}
