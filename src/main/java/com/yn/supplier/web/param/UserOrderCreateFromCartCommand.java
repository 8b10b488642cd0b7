/*
 * Carries the options for turning a cart into an order: notes, discount references, delivery and
 * invoice details, the payment choice and promotion rules keyed by string. No field has a
 * validation constraint, so any of them may be null.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.order.api.value.Consignee;
import com.yn.supplier.order.api.value.Invoice;
import com.yn.supplier.query.entry.PromotionGoodsEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel(description = "Order创建命令")
public class UserOrderCreateFromCartCommand {

    @ApiModelProperty(value = "描述", required = false)
    private String description;

    @ApiModelProperty(value = "备注", required = false)
    private String remark;

    @ApiModelProperty(value = "优惠券Id", required = false)
    private String couponId;

    /**
     * Both a promotion id and a raw code can be sent, and nothing here requires either one or
     * stops both being set.
     */
    @ApiModelProperty(value = "优惠码Id", required = false)
    private String promotionId;

    @ApiModelProperty(value = "优惠码", required = false)
    private String promotionCode;

    /**
     * Consignee and invoice have no ApiModelProperty, so the API model gives them no description
     * or required flag.
     */
    private Consignee consignee;

    private Invoice invoice;

    @ApiModelProperty(value = "配送方式", required = false)
    private String shippingMethod;

    @ApiModelProperty(value = "付款方式", required = false)
    private String paymethods;

    @ApiModelProperty(value = "促销规则", required = false)
    private Map<String, PromotionGoodsEntry> promotionMap;


}
