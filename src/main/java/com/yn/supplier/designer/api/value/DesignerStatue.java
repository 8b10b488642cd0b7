/*
 * Whether a designer account is enabled or disabled; there is no third state.
 */
package com.yn.supplier.designer.api.value;

// 设计师状态
public enum DesignerStatue {
    ENABLED,
    DISABLED
}
