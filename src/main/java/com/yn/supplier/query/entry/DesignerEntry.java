/*
 * Designer document: name, mobile, account details, designer status, district, preferred space and
 * a flag for pinning to the top.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.designer.api.value.DesignerAccount;
import com.yn.supplier.designer.api.value.DesignerStatue;
import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DesignerEntry extends BaseEntry {

    private String name;

    private String mobile;

    private DesignerAccount designerAccount;

    private DesignerStatue designerStatue;

    private String district; // 地区

    private String goodAtSpace; // 擅长空间

    private Boolean isTop; // 置顶
}
