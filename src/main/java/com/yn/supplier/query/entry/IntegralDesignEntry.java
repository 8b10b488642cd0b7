/*
 * Whole-house design document: a name, the area, and the ids and names of the building and of the
 * floor plan.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class IntegralDesignEntry extends BaseEntry {
    private String name;
    private String area; // 地区
    private String buildingId; // 楼盘id
    private String decorationBuilding; // 楼盘名称
    private String familieId; // 户型id
    private String decorationFamilie; // 户型名称
}
