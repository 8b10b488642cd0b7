/*
 * Portal home page document with one page per tenant and its content as a single string.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 门户首页, id为tenantId
@Data
@Document
public class HomePageEntry extends BaseEntry {

    private String content; // 首页内容
}
