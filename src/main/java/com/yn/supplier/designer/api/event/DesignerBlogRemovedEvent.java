/*
 * Records that the designer blog entry with this id was deleted.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerBlog已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerBlogRemovedEvent {

    private String id;
}
