/*
 * Event payload holding only the id of a deleted user.
 */
package com.yn.supplier.user.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 用户删除事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserRemovedEvent {

    private String id;
}
