/*
 * Carries the state of an order at creation: buyer, warehouse, consignee, invoice, shipping and
 * payment choices, items, coupon, applied promotions, and the freight, discount, offset and
 * deposit amounts. No total is carried; OrderEntry.calculateAmount derives one from these parts.
 * The no-args constructor stamps the creation time with the current clock, while the all-args
 * constructor takes it as its last argument.
 */
package com.yn.supplier.order.api.event;

import com.yn.supplier.order.api.value.Consignee;
import com.yn.supplier.order.api.value.Invoice;
import com.yn.supplier.order.api.value.OrderCoupon;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.order.api.value.OrderPromotionGoods;
import com.yn.supplier.order.api.value.OrderType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderCreatedEvent {

    /**
     * Aggregate id of the order, distinct from the order number in sn.
     */
    private String id;

    // 订单编号
    private String sn;

    /**
     * Either goods or preSale.
     */
    private OrderType orderType;

    private String userId;

    private String userName;

    private String userPhone;

    private String warehouseId;

    private String description;

    private String remark;

    private Consignee consignee;

    private Invoice invoice;

    private String shippingMethod;

    private String paymethods;

    /**
     * Each item supplies the unit price and quantity that calculateAmount multiplies.
     */
    private List<OrderItem> orderItems;

    private OrderCoupon orderCoupon;

    private List<OrderPromotionGoods> promotionGoodses;

    // 运费
    private BigDecimal freight;

    // 优惠金额
    private BigDecimal discountAmount;

    // 抵扣金额
    private BigDecimal offsetAmount;

    // 预售定金
    private BigDecimal advance;

    // 下单时间
    private Date created = new Date();
}
