/*
 * Gift stock document: the gift's name, the quantity still available and the quantity already
 * given out.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class GiftEntry extends BaseEntry {

    private String name; // 名称

    private Integer quantity; // 剩余数量

    private Integer useQuantity; // 已发出数量
}
