/*
 * Help centre category tree document: a top-level category's name and its set of child categories.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.supplier.api.value.HelpCategory;

import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 帮助中心分类树(一级分类及其子分类)
@Data
@Document
public class HelpCategoryTreeEntry extends BaseEntry {

    private String name; // 名称

    private Set<HelpCategory> helpCategoryset; // 子分类
}
