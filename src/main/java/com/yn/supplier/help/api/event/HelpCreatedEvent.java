/*
 * Carries the id, title and first- and second-level category ids of a newly created help entry.
 */
package com.yn.supplier.help.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Help已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class HelpCreatedEvent {

    private String id;
    private String title; // 标题
    private String firstCategory; // 一级分类id
    private String secondCategory; // 二级分类id
}
