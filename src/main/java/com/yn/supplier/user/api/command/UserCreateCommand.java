/*
 * Command to create a user; name and mobile must be non-blank under validation, while the channel
 * id and channel grade id may be left null.
 */
package com.yn.supplier.user.api.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

// 创建用户命令
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserCreateCommand {

    @NotBlank
    private String name;

    @NotBlank
    private String mobile;

    // 渠道id
    private String channelId;

    // 渠道等级id
    private String channelGrade;
}
