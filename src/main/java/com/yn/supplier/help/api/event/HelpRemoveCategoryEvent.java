/*
 * Announces that a help category was deleted; its single id field holds the category's id, not a
 * help entry's.
 */
package com.yn.supplier.help.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 帮助中心分类已删除, id为分类id
@Data
@AllArgsConstructor
@NoArgsConstructor
public class HelpRemoveCategoryEvent {

    private String id;
}
