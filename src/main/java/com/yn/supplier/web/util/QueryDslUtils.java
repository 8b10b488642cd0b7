/*
 * Builds a QueryDSL condition by reflection from a field name and an operator method name, then
 * ANDs it with an existing predicate.
 */
package com.yn.supplier.web.util;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;

/**
 * 对实体的Q类字段调用比较方法, 与已有条件合并.
 */
public class QueryDslUtils {

    public static BooleanExpression getBooleanExpression(Predicate predicate, Class<?> entryClass, String field,
                                                         String op, Class<?> argType, Object value) throws Exception {
        // Example: for entryClass a.b.UserEntry it loads a.b.QUserEntry and reads the static field
        // userEntry. It takes the field named by field from that root and invokes op, such as "eq"
        // with String.class, on it. A null predicate returns the condition alone, and a missing
        // class, field or method surfaces as a reflection exception.
        Class<?> qClass = Class.forName(entryClass.getPackage().getName() + ".Q" + entryClass.getSimpleName());
        String name = entryClass.getSimpleName();
        Object root = qClass.getField(Character.toLowerCase(name.charAt(0)) + name.substring(1)).get(null);
        Object path = qClass.getField(field).get(root);
        BooleanExpression condition = (BooleanExpression) path.getClass().getMethod(op, argType).invoke(path, value);
        return predicate == null ? condition : condition.and(predicate);
    }
}
