/*
 * Lombok event data for a designer update. It covers the name, mobile number, account and status
 * value objects, district, preferred space and a pin-to-top flag. Every field is an object
 * reference, so any of them can be null.
 */
package com.yn.supplier.designer.api.event;

import com.yn.supplier.designer.api.value.DesignerAccount;
import com.yn.supplier.designer.api.value.DesignerStatue;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Designer已更新(DesignerListener 只复制非空字段)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerUpdatedEvent {

    private String id;
    private String name;
    private String mobile;
    private DesignerAccount designerAccount;
    private DesignerStatue designerStatue;
    private String district; // 地区
    private String goodAtSpace; // 擅长空间
    private Boolean isTop; // 置顶
}
