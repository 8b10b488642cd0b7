/*
 * Copies bean properties from one object to another and skips nulls, so a partial update only
 * overwrites the fields it carries. deepClone first round-trips the source through fastjson into a
 * fresh instance of its class, then copies from that instance.
 */
package com.yn.supplier.infrastructure.util;

import com.alibaba.fastjson.JSON;

import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 属性复制: 只复制源对象中非空的属性(更新事件可能只带部分属性).
 */
public class BeanUtils {

    public static void copyProperties(Object source, Object target, String... ignoreProperties) {
        BeanWrapper src = new BeanWrapperImpl(source);
        BeanWrapper dest = new BeanWrapperImpl(target);
        for (PropertyDescriptor pd : dest.getPropertyDescriptors()) {
            String name = pd.getName();
            // Properties are matched by name only, so the source and target can be different
            // classes.
            if (pd.getWriteMethod() == null || !src.isReadableProperty(name) || Arrays.asList(ignoreProperties).contains(name)) {
                continue;
            }
            Object value = src.getPropertyValue(name);
            // Nulls and values whose type does not fit the setter are dropped without error, so a
            // null in the source never clears a value in the target.
            if (value != null && ClassUtils.isAssignableValue(pd.getPropertyType(), value)) {
                ReflectionUtils.invokeMethod(pd.getWriteMethod(), target, value);
            }
        }
    }

    public static void deepClone(Object source, Object target) {
        // Serializing and parsing into source.getClass() builds a new object graph, so nested
        // values set on the target are not the source's own instances.
        copyProperties(JSON.parseObject(JSON.toJSONString(source), source.getClass()), target);
    }
}
