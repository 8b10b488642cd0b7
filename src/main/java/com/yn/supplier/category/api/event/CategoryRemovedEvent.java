/*
 * Records that the category with this id was removed.
 */
package com.yn.supplier.category.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 分类已删除
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CategoryRemovedEvent {

    private String id;
}
