/*
 * Request body for buying one goods SKU directly. Lombok generates the accessors and both
 * constructors, and Swagger annotations describe the fields. Bean Validation requires a non-blank
 * goods id and barcode and a quantity that is present and at least 1. The remaining fields carry
 * no constraints here.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.order.api.value.Consignee;
import com.yn.supplier.order.api.value.Invoice;
import com.yn.supplier.query.entry.PromotionGoodsEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel(description = "立即购买Order创建命令")
public class UserOrderCreateFromGoodsCommand {

    @ApiModelProperty(value = "商品id", required = true)
    @NotBlank
    private String goodsId;

    @ApiModelProperty(value = "sku条码", required = true)
    @NotBlank
    private String barcode;

    /**
     * NotNull rejects a missing quantity and Min rejects 0 or negative values. Both annotations
     * are needed because Min alone accepts null.
     */
    @ApiModelProperty(value = "数量", required = true)
    @NotNull
    @Min(1)
    private Integer quantity;

    @ApiModelProperty(value = "描述", required = false)
    private String description;

    @ApiModelProperty(value = "备注", required = false)
    private String remark;

    @ApiModelProperty(value = "优惠券Id", required = false)
    private String couponId;

    @ApiModelProperty(value = "优惠码Id", required = false)
    private String promotionId;

    @ApiModelProperty(value = "优惠码", required = false)
    private String promotionCode;

    private Consignee consignee;

    private Invoice invoice;

    @ApiModelProperty(value = "配送方式", required = false)
    private String shippingMethod;

    @ApiModelProperty(value = "付款方式", required = false)
    private String paymethods;

    /**
     * The promotion rule arrives as a whole query entry object in the request body, with no
     * validation of its content.
     */
    @ApiModelProperty(value = "促销规则", required = false)
    private PromotionGoodsEntry promotion;
}
