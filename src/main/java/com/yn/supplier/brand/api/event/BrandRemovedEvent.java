/*
 * Records that the brand with this id was removed.
 */
package com.yn.supplier.brand.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 品牌已删除
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BrandRemovedEvent {

    private String id;
}
