/*
 * Event payload for a newly created user, carrying its id, name, mobile, channel id and channel
 * grade id.
 */
package com.yn.supplier.user.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 用户创建事件
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserCreatedEvent {

    private String id;

    private String name;

    private String mobile;

    private String channelId;

    // 渠道等级id
    private String channelGrade;
}
