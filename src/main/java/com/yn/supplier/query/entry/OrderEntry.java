/*
 * MongoDB read model of an order. It holds the creation data carried by OrderCreatedEvent plus
 * gifts, a computed total, and the progress of payment, refund, shipping, receipt and review.
 * calculateAmount derives amount from the items, freight, discount and offset, and nothing in this
 * class refreshes amount other than that method or the setter.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.order.api.value.Consignee;
import com.yn.supplier.order.api.value.Invoice;
import com.yn.supplier.order.api.value.OrderCoupon;
import com.yn.supplier.order.api.value.OrderGift;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.order.api.value.OrderPromotionGoods;
import com.yn.supplier.order.api.value.OrderType;
import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.query.value.OrderPayStatus;
import com.yn.supplier.query.value.OrderShippingStatus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class OrderEntry extends BaseEntry {

    // 订单编号
    private String sn;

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

    private List<OrderItem> orderItems;

    private OrderCoupon orderCoupon;

    private List<OrderPromotionGoods> promotionGoodses;

    private List<OrderGift> orderGifts;

    // 运费
    private BigDecimal freight;

    // 优惠金额
    private BigDecimal discountAmount;

    // 抵扣金额
    private BigDecimal offsetAmount;

    // 预售定金
    private BigDecimal advance;

    // 订单金额
    private BigDecimal amount;

    // 下单时间
    private Date created;

    private String status;

    private OrderPayStatus payStatus;

    // 已付金额
    private BigDecimal paymentAmount;

    private Date payDate;

    // 已退金额
    private BigDecimal refundAmount;

    private Date refundDate;

    private OrderShippingStatus shippingStatus;

    private Date shippingDate;

    private Integer shippingCount;

    private Date receivedDate;

    private Integer receivedCount;

    // 是否已评价
    private Boolean evaluated;

    private String review;

    // 金额 = 订单项单价*数量之和 + 运费 - 优惠金额 - 抵扣金额
    public void calculateAmount() {
        // Example: items 2 × 10.00 and 1 × 5.50 sum to 25.50; with freight 8, discount 3 and
        // offset 0.50 the amount becomes 30.00.
        BigDecimal sum = BigDecimal.ZERO;
        // A null item list adds nothing, but a null salePrice or quantity in any item raises a
        // NullPointerException.
        if (orderItems != null) {
            for (OrderItem item : orderItems) {
                sum = sum.add(item.getSalePrice().multiply(BigDecimal.valueOf(item.getQuantity())));
            }
        }
        // Null adjustments count as zero. The presale deposit in advance is not part of the sum,
        // and nothing keeps the result from going below zero.
        sum = sum.add(freight == null ? BigDecimal.ZERO : freight);
        sum = sum.subtract(discountAmount == null ? BigDecimal.ZERO : discountAmount);
        sum = sum.subtract(offsetAmount == null ? BigDecimal.ZERO : offsetAmount);
        amount = sum;
    }
}
