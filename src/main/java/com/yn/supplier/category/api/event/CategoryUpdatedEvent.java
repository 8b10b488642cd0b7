/*
 * Records a category's new name and parent id, keyed by the category's own id.
 */
package com.yn.supplier.category.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 分类已更新
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CategoryUpdatedEvent {

    private String id;

    private String name;

    // 上级分类id
    private String supId;
}
