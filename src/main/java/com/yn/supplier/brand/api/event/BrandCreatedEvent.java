/*
 * Records a new brand's id and name; the all-args constructor takes them in that order.
 */
package com.yn.supplier.brand.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 品牌已创建
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BrandCreatedEvent {

    private String id;

    private String name;
}
