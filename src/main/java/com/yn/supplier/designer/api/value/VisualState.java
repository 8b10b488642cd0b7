/*
 * Holds a single constant, RELEASE, so any non-null visual state is RELEASE.
 */
package com.yn.supplier.designer.api.value;

// 可见状态
public enum VisualState {
    RELEASE
}
