/*
 * Records a new blog entry with its id, the owning designer's id and name, and the title.
 */
package com.yn.supplier.designer.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// DesignerBlog已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerBlogCreatedEvent {

    private String id;
    private String designerId;
    private String name; // 设计师名称
    private String title;
}
