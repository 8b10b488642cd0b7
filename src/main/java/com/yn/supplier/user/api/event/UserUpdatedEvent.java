/*
 * Event payload with a user's changed fields, including the balance and the coupons, neither of
 * which appears in the update command.
 */
package com.yn.supplier.user.api.event;

import com.yn.supplier.user.api.value.UserCoupon;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 用户更新事件(集合是List, 不被整体复制到实体的Set上, 由监听器合并)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserUpdatedEvent {

    private String id;

    private String name;

    private String mobile;

    private String channelId;

    // 渠道等级id
    private String channelGrade;

    // 余额
    private BigDecimal userDeposit;

    private List<String> addresses;

    private List<String> invoices;

    private List<String> collects;

    /**
     * Coupons form a Set, so two UserCoupon values equal in every field under Lombok's equals
     * appear only once.
     */
    private Set<UserCoupon> userCoupons;

    // 登录token, 监听器以此缓存用户
    private List<String> loginTokens;
}
