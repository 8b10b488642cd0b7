/*
 * Design category document with its parent id and two counters: one for sub-categories and one for
 * linked schemes.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class DesignCategoryEntry extends BaseEntry {
    private String name;
    private String supId; // 上级分类id
    private Integer sequenceNumber; // 下级分类数
    private Integer relevanceScheme; // 关联方案数
}
