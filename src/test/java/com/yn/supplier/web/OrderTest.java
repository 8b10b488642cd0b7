/*
 * Exercises the user order endpoints end to end through MockMvc against MongoDB and RabbitMQ.
 * Helper methods seed spu, sku, inventory, goods and promotion documents straight into Mongo and
 * build order commands. The order helper posts a command and reloads the created order by the id
 * the endpoint returns, so tests check stored state rather than only the HTTP body. Failure paths
 * go through assertFails, which expects the controller's exception to arrive wrapped in a
 * NestedServletException. Random UUID codes keep each test's seeded goods apart from documents
 * left by other tests in the same database.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.common.exception.BusinessException;
import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.order.api.command.OrderReviewCommand;
import com.yn.supplier.order.api.command.OrderStatusChangeCommand;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.order.api.value.OrderType;
import com.yn.supplier.preSale.api.value.StepwiseQuotations;
import com.yn.supplier.promotionGoods.api.value.GoodsStatus;
import com.yn.supplier.promotionGoods.api.value.PromotionPlan;
import com.yn.supplier.query.entry.CartEntry;
import com.yn.supplier.query.entry.ChannelGradeEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.InventoryEntry;
import com.yn.supplier.query.entry.OrderEntry;
import com.yn.supplier.query.entry.PreSaleEntry;
import com.yn.supplier.query.entry.PromotionGoodsEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.query.value.CartItemEntry;
import com.yn.supplier.query.value.OrderPayStatus;
import com.yn.supplier.query.value.OrderShippingStatus;
import com.yn.supplier.user.api.value.UserCoupon;
import com.yn.supplier.web.param.UserOrderCreateFromCartCommand;
import com.yn.supplier.web.param.UserOrderCreateFromGoodsCommand;
import com.yn.supplier.web.query.listener.OrderListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;
import org.springframework.amqp.core.AmqpAdmin;
import org.springframework.amqp.core.AnonymousQueue;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.util.NestedServletException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class OrderTest extends SupplierWebTestBase {

    /**
     * Used only by the buy-now test, to declare and later delete a temporary queue bound to the
     * delayed cancel exchange.
     */
    @Autowired
    AmqpAdmin amqpAdmin;

    /**
     * Reads the delayed cancel message back from that temporary queue.
     */
    @Autowired
    RabbitTemplate rabbitTemplate;

    /** On sale goods of a new spu with one sku of that price and stock. */
    private GoodsEntry goods(int price, int stock) {
        // A fresh UUID gives every call its own goods id, spu code and barcode, so the price and
        // stock of one call never mix with another's.
        String id = UUID.randomUUID().toString();
        SpuEntry spu = new SpuEntry();
        spu.setCode("spu-" + id);
        SkuEntry sku = new SkuEntry();
        sku.setBarcode("sku-" + id);
        sku.setSpuCode(spu.getCode());
        InventoryEntry inventory = new InventoryEntry();
        inventory.setBarcode(sku.getBarcode());
        inventory.setWarehouseId("w1");
        // The stock-shortage check counts against this quantity: buying 6 of a goods seeded with
        // stock 5 is refused.
        inventory.setQuantity(stock);
        GoodsEntry goods = new GoodsEntry();
        goods.setId(id);
        // The price is put in the name so the order's goods snapshot can be matched to the goods
        // that was ordered, as in "goods 100".
        goods.setName("goods " + price);
        goods.setOnSale(true);
        goods.setSpuCode(spu.getCode());
        goods.setCoverSkuBarcode(sku.getBarcode());
        // The price is keyed by barcode, and buy orders the cover barcode, so this is the unit
        // price the order is expected to use.
        goods.setSkuCurrentPrice(Collections.singletonMap(sku.getBarcode(), new BigDecimal(price)));
        mongoTemplate.insertAll(Arrays.asList(spu, sku, inventory, goods));
        return goods;
    }

    /**
     * Orders the given quantity of the goods' cover sku, with no coupon or promotion set; tests
     * add those afterwards.
     */
    private UserOrderCreateFromGoodsCommand buy(GoodsEntry goods, int quantity) {
        UserOrderCreateFromGoodsCommand command = new UserOrderCreateFromGoodsCommand();
        command.setGoodsId(goods.getId());
        command.setBarcode(goods.getCoverSkuBarcode());
        command.setQuantity(quantity);
        return command;
    }

    /** An enabled activity price promotion of the goods, from 0 until end. */
    private PromotionGoodsEntry promotion(GoodsEntry goods, long end, int price) {
        PromotionGoodsEntry promotion = new PromotionGoodsEntry();
        promotion.setIsEnable(true);
        promotion.setStartDate(new Date(0));
        // The window starts at the epoch, so Long.MAX_VALUE as end gives a promotion that is still
        // running and 1 gives one that ended 1 ms after the epoch.
        promotion.setEndDate(new Date(end));
        promotion.setPromotionPlan(PromotionPlan.ACTIVITYPRICE);
        // With CONTAIN the goods map lists the goods the promotion covers; a later test switches
        // it to EXCLUDE to cover every goods but the listed one.
        promotion.setGoodsStatus(GoodsStatus.CONTAIN);
        promotion.setGoodsMap(Collections.singletonMap(goods.getId(), goods.getName()));
        promotion.setActivityPrice(new BigDecimal(price));
        mongoTemplate.insert(promotion);
        return promotion;
    }

    private OrderEntry order(String token, String url, Object command) throws Exception {
        // The response body is taken as the new order's id; if creation returns anything else,
        // findById finds nothing and the caller's assertions fail on null.
        String id = mvc.perform(json(post("/supplier/user/order/" + url), token, command)).andReturn().getResponse().getContentAsString();
        return mongoTemplate.findById(id, OrderEntry.class);
    }

    private void assertFails(Class<?> type, String message, RequestBuilder request) throws Exception {
        try {
            mvc.perform(request);
            // fail throws an AssertionError, which the catch below does not take, so a request
            // that succeeds fails the test.
            fail("expected " + type.getSimpleName());
        } catch (NestedServletException e) {
            // The cause's class must match exactly; a subclass of the expected exception would not
            // pass.
            assertEquals(type, e.getCause().getClass());
            assertEquals(message, e.getCause().getMessage());
        }
    }

    @Test
    public void buyNowStoresTheOrderAndSendsTheDelayedCancel() throws Exception {
        supplier();
        // The anonymous queue is bound to the delay exchange with the cancel routing key before
        // the order is created, so the message published during creation has a queue to land in.
        AnonymousQueue queue = new AnonymousQueue();
        amqpAdmin.declareQueue(queue);
        amqpAdmin.declareBinding(BindingBuilder.bind(queue).to(new DirectExchange("delay.order_cancel.exchange")).with(OrderListener.order_cancel_KEY));
        GoodsEntry goods = goods(100, 5);
        ChannelGradeEntry grade = new ChannelGradeEntry();
        grade.setId("g1");
        // The grade discount multiplies the unit price: 100 becomes 80.
        grade.setDiscount(0.8);
        UserEntry user = new UserEntry();
        user.setName("tom");
        user.setChannelGrade(grade);
        // A coupon worth 10, valid from the epoch to Long.MAX_VALUE; the command below names it by
        // the same c1, p1 and code1 values.
        user.setUserCoupons(Collections.singleton(new UserCoupon("c1", "p1", "code1", new BigDecimal(10), new Date(0), new Date(Long.MAX_VALUE))));
        UserOrderCreateFromGoodsCommand command = buy(goods, 2);
        command.setCouponId("c1");
        command.setPromotionId("p1");
        command.setPromotionCode("code1");

        OrderEntry order = order(userToken(user), "create", command);
        // 100 * 0.8 * 2 - 10
        assertEquals(0, new BigDecimal(150).compareTo(order.getAmount()));
        assertEquals("tom", order.getUserName());
        assertEquals("wanan", order.getTenantId());
        assertEquals(OrderPayStatus.UNPAID, order.getPayStatus());
        assertEquals(OrderShippingStatus.UNSHIPPED, order.getShippingStatus());
        assertEquals("c1", order.getOrderCoupon().getCouponId());
        OrderItem item = order.getOrderItems().get(0);
        assertEquals("goods 100", item.getGoodsSnapshot().getName());
        assertEquals(goods.getSpuCode(), item.getSpuSnapshot().getCode());
        assertEquals(goods.getCoverSkuBarcode(), item.getSkuSnapshot().getBarcode());

        // Waits up to 5000 ms; if nothing arrives, receive returns null and the next line fails.
        Message message = rabbitTemplate.receive(queue.getName(), 5000);
        assertEquals(order.getId(), new String(message.getBody(), "UTF-8"));
        // The per-message expiration is in milliseconds: 1800000 ms is 30 minutes before the
        // cancel fires.
        assertEquals("1800000", message.getMessageProperties().getExpiration());
        amqpAdmin.deleteQueue(queue.getName());
    }

    @Test
    public void buyNowTakesTheActivityPriceAndRefusesWhatItChecks() throws Exception {
        GoodsEntry goods = goods(100, 5);
        // The activity price 60 replaces the list price 100; this user has no channel grade, so 3
        // × 60 = 180 is expected.
        PromotionGoodsEntry promotion = promotion(goods, Long.MAX_VALUE, 60);
        UserEntry user = new UserEntry();
        // This coupon expired at Date(1), so using it later is refused.
        user.setUserCoupons(Collections.singleton(new UserCoupon("c1", "p1", "old", new BigDecimal(10), new Date(0), new Date(1))));
        String token = userToken(user);
        UserOrderCreateFromGoodsCommand command = buy(goods, 3);
        command.setPromotion(promotion);
        OrderEntry order = order(token, "create", command);
        assertEquals(0, new BigDecimal(180).compareTo(order.getAmount()));
        assertEquals(PromotionPlan.ACTIVITYPRICE.toString(), order.getPromotionGoodses().get(0).getPromotionPlan());
        // 别的商品的促销, 过期的促销
        for (PromotionGoodsEntry wrong : Arrays.asList(promotion(goods(100, 5), Long.MAX_VALUE, 1), promotion(goods, 1, 1))) {
            command.setPromotion(wrong);
            assertFails(BusinessException.class, "订单异常", json(post("/supplier/user/order/create"), token, command));
        }

        // Stock is 5, so a quantity of 6 is refused.
        assertFails(BusinessException.class, "商品库存不足", json(post("/supplier/user/order/create"), token, buy(goods, 6)));
        command = buy(goods, 1);
        command.setCouponId("c1");
        command.setPromotionId("p1");
        command.setPromotionCode("old");
        assertFails(BusinessException.class, "优惠券不存在或已过期", json(post("/supplier/user/order/create"), token, command));
        // Taking the goods off sale makes the lookup fail with ObjectNotFoundException instead of
        // a BusinessException.
        goods.setOnSale(false);
        mongoTemplate.save(goods);
        assertFails(ObjectNotFoundException.class, "商品已下架", json(post("/supplier/user/order/create"), token, buy(goods, 1)));
    }

    @Test
    public void fromCartOrdersTheCheckedItemsAndTakesThemOut() throws Exception {
        GoodsEntry checked = goods(30, 5);
        GoodsEntry unchecked = goods(40, 5);
        UserEntry user = new UserEntry();
        String token = userToken(user);
        CartEntry cart = new CartEntry();
        cart.setUserId(user.getId());
        // Only the item built with true is expected in the order; the false one must stay in the
        // cart.
        cart.setCartItems(Arrays.asList(new CartItemEntry(checked.getId(), checked.getCoverSkuBarcode(), 2, true),
                new CartItemEntry(unchecked.getId(), unchecked.getCoverSkuBarcode(), 1, false)));
        mongoTemplate.insert(cart);
        UserOrderCreateFromCartCommand command = new UserOrderCreateFromCartCommand();

        OrderEntry order = order(token, "create_from_cart", command);
        assertEquals(1, order.getOrderItems().size());
        assertEquals(checked.getId(), order.getOrderItems().get(0).getGoodsId());
        // Only the two units of the checked goods are priced: 2 × 30 = 60, with the unchecked 40
        // left out.
        assertEquals(0, new BigDecimal(60).compareTo(order.getAmount()));
        // The cart is reloaded to show the ordered item was removed and the other kept.
        cart = mongoTemplate.findById(cart.getId(), CartEntry.class);
        assertEquals(1, cart.getCartItems().size());
        assertEquals(unchecked.getId(), cart.getCartItems().get(0).getGoodsId());
    }

    @Test
    public void fromCartTakesOnlyTheValidPromotionsOfTheOrderedGoods() throws Exception {
        GoodsEntry goods = goods(30, 5), other = goods(40, 5);
        UserEntry user = new UserEntry();
        String token = userToken(user);
        CartEntry cart = new CartEntry();
        cart.setUserId(user.getId());
        cart.setCartItems(Collections.singletonList(new CartItemEntry(goods.getId(), goods.getCoverSkuBarcode(), 2, true)));
        mongoTemplate.insert(cart);
        UserOrderCreateFromCartCommand command = new UserOrderCreateFromCartCommand();
        // The promotion map is keyed by goods id; both entries here are refused, one covering only
        // the other goods, one already expired.
        for (PromotionGoodsEntry wrong : Arrays.asList(promotion(other, Long.MAX_VALUE, 1), promotion(goods, 1, 1))) {
            command.setPromotionMap(Collections.singletonMap(goods.getId(), wrong));
            assertFails(BusinessException.class, "订单异常", json(post("/supplier/user/order/create_from_cart"), token, command));
        }
        // 排除 other 的促销含 goods; 客户端改的活动价和未下单商品的促销都不入订单
        PromotionGoodsEntry valid = promotion(other, Long.MAX_VALUE, 25);
        valid.setGoodsStatus(GoodsStatus.EXCLUDE);
        mongoTemplate.save(valid);
        // Changed only on the local copy after saving, so the order is expected to use the stored
        // 25, giving 2 × 25 = 50, not 2 × 1.
        valid.setActivityPrice(BigDecimal.ONE);
        // Copied into a HashMap because the singleton map cannot be changed and the put below
        // would throw.
        command.setPromotionMap(new HashMap<>(Collections.singletonMap(goods.getId(), valid)));
        // The other goods is not in the cart, so its zero-price promotion must not enter the
        // order; hence one promotion and not two.
        command.getPromotionMap().put(other.getId(), promotion(other, Long.MAX_VALUE, 0));

        OrderEntry order = order(token, "create_from_cart", command);
        assertEquals(0, new BigDecimal(50).compareTo(order.getAmount()));
        assertEquals(1, order.getPromotionGoodses().size());
        assertEquals(0, new BigDecimal(25).compareTo(order.getPromotionGoodses().get(0).getActivityPrice()));
    }

    @Test
    public void preSaleTakesTheStepwisePriceElseTheCoverPrice() throws Exception {
        // The goods' own price is 0, so any amount on the order comes from the pre-sale.
        GoodsEntry goods = goods(0, 100);
        PreSaleEntry preSale = new PreSaleEntry();
        // The pre-sale shares the goods' id, which is what buy sends as goodsId.
        preSale.setId(goods.getId());
        preSale.setSpuCode(goods.getSpuCode());
        preSale.setOnSale(true);
        preSale.setCoverPrice(new BigDecimal(100));
        preSale.setAdvance(new BigDecimal(20));
        // A single tier for quantities 1 to 5 at 90 per unit.
        preSale.setStepwiseQuotations(Collections.singletonList(new StepwiseQuotations(1, 5, new BigDecimal(90))));
        mongoTemplate.insert(preSale);
        String token = userToken(new UserEntry());

        OrderEntry order = order(token, "create_from_preSale", buy(goods, 5));
        assertEquals(OrderType.preSale, order.getOrderType());
        assertEquals(0, new BigDecimal(20).compareTo(order.getAdvance()));
        // Five units fall in the tier: 5 × 90 = 450.
        assertEquals(0, new BigDecimal(450).compareTo(order.getAmount()));
        // Six units fall outside the tier, so the cover price applies: 6 × 100 = 600.
        assertEquals(0, new BigDecimal(600).compareTo(order(token, "create_from_preSale", buy(goods, 6)).getAmount()));
    }

    /** An order of the user with one item of a new barcode per spu code given. */
    private OrderEntry saved(String userId, String... spuCodes) {
        // Inserted directly, bypassing the create endpoint, so the read tests control user id,
        // tenant and items exactly.
        OrderEntry order = new OrderEntry();
        order.setTenantId("wanan");
        order.setUserId(userId);
        order.setOrderItems(new ArrayList<>());
        for (String spuCode : spuCodes) {
            OrderItem item = new OrderItem();
            item.setSpuCode(spuCode);
            item.setBarcode(UUID.randomUUID().toString());
            order.getOrderItems().add(item);
        }
        mongoTemplate.insert(order);
        return order;
    }

    @Test
    public void readsOnlyTheUsersOrdersAndGroupsThemBySpu() throws Exception {
        UserEntry user = new UserEntry();
        String token = userToken(user);
        // Spu codes a, a, b give three items that group into two spu entries, the a entry holding
        // two sku items.
        OrderEntry order = saved(user.getId(), "a", "a", "b");
        OrderEntry other = saved("someone else", "a");

        mvc.perform(get("/supplier/user/order/one").header("User-Token", token).param("id", order.getId())).andExpect(jsonPath("$.id").value(order.getId()));
        // An order of another user comes back as an empty body, not an error.
        mvc.perform(get("/supplier/user/order/one").header("User-Token", token).param("id", other.getId())).andExpect(content().string(""));
        mvc.perform(get("/supplier/user/order/list").header("User-Token", token)).andExpect(jsonPath("$.length()").value(1));
        mvc.perform(get("/supplier/user/order/page").header("User-Token", token)).andExpect(jsonPath("$.totalElements").value(1));
        mvc.perform(get("/supplier/user/order/orderGoods/one").header("User-Token", token).param("id", order.getId()))
                .andExpect(jsonPath("$.orderItems.length()").value(2))
                .andExpect(jsonPath("$.orderItems[?(@.spuCode == 'a')].orderSkuItems.length()").value(2));
        mvc.perform(get("/supplier/user/order/orderGoods/list").header("User-Token", token)).andExpect(jsonPath("$[0].orderItems.length()").value(2));
        mvc.perform(get("/supplier/user/order/orderGoods/page").header("User-Token", token)).andExpect(jsonPath("$.content[0].orderItems.length()").value(2));
    }

    @Test
    public void changesTheStatusAndTakesOneReview() throws Exception {
        UserEntry user = new UserEntry();
        String token = userToken(user);
        String id = saved(user.getId(), "a").getId();

        // The results of these two requests are not checked; their effect is verified on the
        // reloaded order below.
        mvc.perform(json(put("/supplier/user/order/change_status"), token, new OrderStatusChangeCommand(id, "closed")));
        mvc.perform(json(put("/supplier/user/order/review"), token, new OrderReviewCommand(id, "good")));
        OrderEntry order = mongoTemplate.findById(id, OrderEntry.class);
        assertEquals("closed", order.getStatus());
        assertEquals("good", order.getReview());
        assertTrue(order.getEvaluated());
        // A second review of an already evaluated order is refused with YNAC_205005.
        assertError(YnacError.YNAC_205005, json(put("/supplier/user/order/review"), token, new OrderReviewCommand(id, "again")));
    }
}
