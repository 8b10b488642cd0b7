/*
 * Records a blog entry's new title; the designer fields are not carried.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerBlog已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerBlogUpdatedEvent {

    private String id;
    private String title;
}
