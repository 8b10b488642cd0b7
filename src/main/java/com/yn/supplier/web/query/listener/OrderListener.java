/*
 * Maintains the order query view from order, payment, refund and shipping events, and schedules
 * delayed messages for automatic cancel, receipt and completion. Create marks the order unpaid and
 * unshipped and queues a cancel message. Payments and refunds add to running totals that set the
 * pay status. Shipping records gift usage and counts and queues an auto receipt message, and
 * receipt records counts and queues an auto completion message. Each delay is read from the first
 * stored supplier's base settings, with a fixed fallback when it cannot be read.
 */
package com.yn.supplier.web.query.listener;

import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.order.api.event.OrderCreatedEvent;
import com.yn.supplier.order.api.event.OrderRemovedEvent;
import com.yn.supplier.order.api.event.OrderUpdatedEvent;
import com.yn.supplier.order.api.value.OrderGift;
import com.yn.supplier.payment.api.event.PaymentPaidEvent;
import com.yn.supplier.query.entry.GiftEntry;
import com.yn.supplier.query.entry.OrderEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.repository.GiftEntryRepository;
import com.yn.supplier.query.repository.OrderEntryRepository;
import com.yn.supplier.query.value.OrderPayStatus;
import com.yn.supplier.query.value.OrderShippingStatus;
import com.yn.supplier.refund.api.event.RefundedEvent;
import com.yn.supplier.shipping.api.event.ShippingCreatedEvent;
import com.yn.supplier.shipping.api.event.ShippingReceivedEvent;
import com.yn.supplier.shipping.api.value.ShippingItem;
import com.yn.supplier.web.util.RabbitTemplateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

// 先于 UserListener 处理 PaymentPaidEvent: 常购商品读的是已付款的订单
@Order(0)
@Component
public class OrderListener {
    @Autowired
    OrderEntryRepository repository;
    @Autowired
    GiftEntryRepository giftEntryRepository;
    @Autowired
    private RabbitTemplateUtils rabbitTemplateUtils;
    @Autowired
    private MongoTemplate mongoTemplate;

    @EventHandler
    public void on(OrderCreatedEvent event, MetaData metaData){
        OrderEntry entry = new OrderEntry();
        BeanUtils.copyProperties(event,entry);
        // The amount is calculated from the copied data first. Both statuses are set after the
        // copy, so they replace any value the copy brought in.
        entry.calculateAmount();
        entry.applyDataFromMetaData(metaData);
        entry.setPayStatus(OrderPayStatus.UNPAID);
        entry.setShippingStatus(OrderShippingStatus.UNSHIPPED);
        // The entry is saved before the cancel message is queued with its id.
        repository.save(entry);

        //延迟delay
        dalayCancel(entry.getId());

    }
    @EventHandler
    public void on(OrderUpdatedEvent event, MetaData metaData){
        OrderEntry entry = repository.findOne(event.getId());
        BeanUtils.copyProperties(event,entry);
        repository.save(entry);
    }
    @EventHandler
    public void on(OrderRemovedEvent event, MetaData metaData){
        repository.delete(event.getId());
    }

    @EventHandler
    public void on(PaymentPaidEvent event, MetaData metaData){
        OrderEntry orderEntry = repository.findOne(event.getOrderId());
        //已付款日期 最后一次付款时间
        orderEntry.setPayDate(new Date());
        // A null running total means this is the first payment, so the event amount becomes the
        // total.
        if ( orderEntry.getPaymentAmount()==null){
            orderEntry.setPaymentAmount(event.getAmount());
        }else {
            orderEntry.setPaymentAmount(event.getAmount().add(orderEntry.getPaymentAmount()));
        }
        //判断已付款金额和订单最后价格
        if (orderEntry.getPaymentAmount().compareTo(orderEntry.getAmount())==-1){
            orderEntry.setPayStatus(OrderPayStatus.PARTIAL_PAID);
        }else {
            orderEntry.setPayStatus(OrderPayStatus.PAID);
        }

        repository.save(orderEntry);
    }

    @EventHandler
    public void on(RefundedEvent event, MetaData metaData){
        OrderEntry orderEntry = repository.findOne(event.getOrderId());
        // refundDate is stamped on every refund, so it holds the latest one.
        orderEntry.setRefundDate(new Date());
        if ( orderEntry.getRefundAmount()==null){
            orderEntry.setRefundAmount(event.getAmount());
        }else {
            orderEntry.setRefundAmount(event.getAmount().add(orderEntry.getRefundAmount()));
        }
        // Refunds accumulate like payments. A refund total below the paid total is partial, while
        // an equal or higher total is full. With 100 paid, refunds of 30 then 70 give
        // PARTIAL_REFUNDED then REFUNDED.
        orderEntry.setPayStatus(orderEntry.getRefundAmount().compareTo(orderEntry.getPaymentAmount())<0?OrderPayStatus.PARTIAL_REFUNDED:OrderPayStatus.REFUNDED);

        repository.save(orderEntry);

    }

    @EventHandler
    public void on(ShippingCreatedEvent event, MetaData metaData){
        OrderEntry orderEntry = repository.findOne(event.getOrderId());
        // 处理赠品 修改订单的赠品明细
        List<OrderGift> orderGifts = new ArrayList<>();
        // Map keys are gift ids and values are the quantities to ship. Each gift is charged
        // against its remaining stock and saved one at a time.
        if (!CollectionUtils.isEmpty(event.getGiftQuantityMap())){
            event.getGiftQuantityMap().forEach((id,quantity)->{
                GiftEntry gift = giftEntryRepository.findOne(id);
                OrderGift orderGift = new OrderGift();
                BeanUtils.copyProperties(gift, orderGift);
                // With enough stock, the asked quantity ships and moves from quantity to
                // useQuantity. Otherwise only what is left ships: with stock 3 and 5 asked, the
                // order gift gets 3, useQuantity grows by 3 and quantity becomes 0.
                if (gift.getQuantity() >= quantity) {
                    orderGift.setQuantity(quantity);
                    // 赠品数量减发货数量
                    gift.setQuantity(gift.getQuantity()-quantity);
                    //赠品用多数量加发货数量
                    gift.setUseQuantity(gift.getUseQuantity()+quantity);
                } else {
                    orderGift.setQuantity(gift.getQuantity());
                    // gift.getUseQuantity() + gift.getQuantity() 之前赠品数量+ 现在赠品发多的数量
                    gift.setUseQuantity(gift.getUseQuantity()+gift.getQuantity());
                    // 赠品数量为0
                    gift.setQuantity(0);
                }
                giftEntryRepository.save(gift);
                orderGifts.add(orderGift);
            });
        }

        //赠品活动 更改 订单促销标记
        if (!CollectionUtils.isEmpty(orderEntry.getPromotionGoodses())) {
            orderEntry.getPromotionGoodses().forEach(orderPromotionGoods -> {
                orderPromotionGoods.setIsGive(Boolean.TRUE);
            });
        }
        //    获取发货数量
        Integer shipCount=0;
        // shippingCount is the sum of the item quantities; items of 2 and 3 give 5.
        for (ShippingItem shippingItem:event.getShippingItems()) {
            shipCount+=shippingItem.getQuantity();
        }
        // The gift list is replaced rather than merged, so an event with no gifts leaves the order
        // with an empty list.
        orderEntry.setOrderGifts(orderGifts);
        orderEntry.setShippingStatus(OrderShippingStatus.SHIPPED);
        orderEntry.setShippingDate(new Date());
        orderEntry.setShippingCount(shipCount);
        // The auto receipt message is queued after the save and is keyed by the shipping event's
        // own id.
        repository.save(orderEntry);

        //  延迟 收货时间
        dalayReceived(event.getId());
    }

    @EventHandler
    public void on(ShippingReceivedEvent event, MetaData metaData){
        OrderEntry orderEntry = repository.findOne(event.getOrderId());

        // Receipt stamps the date and sums the item quantities as shipping does, then queues the
        // auto completion message with the order id.
        orderEntry.setShippingStatus(OrderShippingStatus.RECEIVED);
        orderEntry.setReceivedDate(new Date());
        Integer shipCount = 0;
        for (ShippingItem shippingItem : event.getShippingItems()) {
            shipCount+=shippingItem.getQuantity();
        }
        orderEntry.setReceivedCount(shipCount);

        repository.save(orderEntry);

        //  延迟 完成订单
        dalayComplet(event.getOrderId());

    }

    /**
     * Each delayed action has an exchange and routing key pair, passed to RabbitTemplateUtils;
     * only the keys are public.
     */
    private static final String order_cancel_EXCHANGE = "delay.order_cancel.exchange";
    public static final String order_cancel_KEY = "delay.order_cancel.routing_key";
    private static final String order_received_EXCHANGE = "delay.order_received.exchange";
    public static final String order_received_KEY = "delay.order_received.routing_key";
    private static final String order_complet_EXCHANGE = "delay.order_complet.exchange";
    public static final String order_complet_KEY = "delay.order_complet.routing_key";
    // mq发送一条,得到setting 交易成功自动完成订单时间
    private void dalayComplet(String orderId) {
        // The value is in days. Any failure to read the setting falls back to 7: no supplier
        // stored, a null setting, or a value of zero or less, which is routed to the catch by the
        // throw. The message carries the delay in milliseconds, so 7 days gives 604800000.
        Integer completedTime;
        try {
            completedTime = mongoTemplate.findAll(SupplierEntry.class).get(0).getBaseSetting().getCompletedTime();
            if (completedTime<=0){
                throw new YnacErrorException(YnacError.YNAC_210010);
            }
        }catch (Exception e){
            completedTime = 7;
        }
        rabbitTemplateUtils.sendMessage(order_complet_EXCHANGE, order_complet_KEY, orderId, String.valueOf(completedTime*(24L*60*60*1000)));
    }
    //mq发送一条,得到setting 未支付自动取消时间
    private void dalayCancel(String orderId) {
        // The value is in minutes, and the same fallback rule applies with a default of 30, which
        // gives 1800000 milliseconds.
        Integer cancellingTime;
        try {
            cancellingTime = mongoTemplate.findAll(SupplierEntry.class).get(0).getBaseSetting().getCancellingTime();
            if (cancellingTime<=0){
                throw new YnacErrorException(YnacError.YNAC_210010);
            }
        }catch (Exception e){
            cancellingTime = 30;
        }

        rabbitTemplateUtils.sendMessage(order_cancel_EXCHANGE, order_cancel_KEY, orderId, String.valueOf(cancellingTime*(60*1000)));

    }
    // mq发送一条,得到setting 自动确认收货时间
    private void dalayReceived(String orderId) {
        // The value is in days and defaults to 7 like completion, converted to milliseconds the
        // same way.
        Integer receivingTime;
        try {
            receivingTime = mongoTemplate.findAll(SupplierEntry.class).get(0).getBaseSetting().getReceivingTime();
            if (receivingTime<=0){
                throw new YnacErrorException(YnacError.YNAC_210010);
            }
        }catch (Exception e){
            receivingTime = 7;
        }

        rabbitTemplateUtils.sendMessage(order_received_EXCHANGE, order_received_KEY, orderId, String.valueOf(receivingTime*(24L*60*60*1000)));
    }

}
