/*
 * User read model: name, mobile, channel id with an embedded channel grade, deposit balance, and
 * login tokens. It also keeps addresses and invoices as strings, collected goods ids, owned
 * coupons and often-bought goods. A new instance starts with a zero balance rather than null.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.user.api.value.OftenBuy;
import com.yn.supplier.user.api.value.UserCoupon;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

// 用户
@Data
@Document
public class UserEntry extends BaseEntry {

    private String name;

    private String mobile;

    // 渠道id
    private String channelId;

    // 渠道等级
    private ChannelGradeEntry channelGrade;

    // 余额
    private BigDecimal userDeposit = BigDecimal.ZERO;

    private List<String> loginTokens;

    private Set<String> addresses;

    private Set<String> invoices;

    // 收藏的商品id
    private Set<String> collects;

    private Set<UserCoupon> userCoupons;

    // 常购商品
    private Set<OftenBuy> oftenBuys;
}
