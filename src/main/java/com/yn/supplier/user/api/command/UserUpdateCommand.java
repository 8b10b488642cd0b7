/*
 * Command to update a user in which only the id is validated; every other field may be null.
 */
package com.yn.supplier.user.api.command;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

// 更新用户命令(地址/发票/收藏按元素合并)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserUpdateCommand {

    @NotBlank
    private String id;

    private String name;

    private String mobile;

    private String channelId;

    private String channelGrade;

    /**
     * Addresses, invoices, collects and login tokens are all lists of plain strings, so duplicates
     * and order reach whatever merges them.
     */
    private List<String> addresses;

    private List<String> invoices;

    // 收藏的商品id
    private List<String> collects;

    // 登录token, 用户端凭此登录
    private List<String> loginTokens;
}
