/*
 * Records a brand's new name, keyed by the brand id; the all-args constructor takes id first.
 */
package com.yn.supplier.brand.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 品牌已更新
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BrandUpdatedEvent {

    private String id;

    private String name;
}
