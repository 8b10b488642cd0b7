/*
 * Channel grade document holding a name and a price discount factor.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 渠道等级
@Data
@Document
public class ChannelGradeEntry extends BaseEntry {

    private String name;

    // 折扣, 1.0 为原价
    private Double discount;
}
