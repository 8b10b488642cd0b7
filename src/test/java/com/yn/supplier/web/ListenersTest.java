/*
 * Publishes domain events straight onto the Axon event bus and reads Mongo to check the query-side
 * documents their listeners write. publish wraps each event with tenantId and scopeId metadata and
 * sends the events one at a time, in argument order. Every assertion runs right after a publish,
 * so the tests rely on the handlers having run by the time publish returns. saved() seeds
 * documents that other services would write, parsing loose JSON with fastjson and giving each a
 * fresh random id. id() makes the random ids that keep the tests apart.
 */
package com.yn.supplier.web;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.admin.api.event.*;
import com.yn.supplier.brand.api.event.*;
import com.yn.supplier.cart.api.event.*;
import com.yn.supplier.category.api.event.*;
import com.yn.supplier.coupon.api.event.*;
import com.yn.supplier.coupon.api.event.PromotionCodeCreateEvent.PromotionCode;
import com.yn.supplier.coupon.api.value.PromotionCodeStatus;
import com.yn.supplier.decorationMeasure.api.event.*;
import com.yn.supplier.design.api.event.*;
import com.yn.supplier.designer.api.event.DesignerRemovedEvent;
import com.yn.supplier.designer.api.event.DesignerUpdatedEvent;
import com.yn.supplier.file.api.event.*;
import com.yn.supplier.goods.api.event.GoodsSalesVolumeAddEvent;
import com.yn.supplier.help.api.event.*;
import com.yn.supplier.order.api.value.OrderGift;
import com.yn.supplier.payment.api.event.*;
import com.yn.supplier.preSale.api.event.*;
import com.yn.supplier.preSale.api.value.StepwiseQuotations;
import com.yn.supplier.promotionGoods.api.event.*;
import com.yn.supplier.promotionGoods.api.value.*;
import com.yn.supplier.query.entry.*;
import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.query.value.CartItemEntry;
import com.yn.supplier.refund.api.event.*;
import com.yn.supplier.role.api.event.*;
import com.yn.supplier.scheme.api.event.*;
import com.yn.supplier.shipping.api.event.*;
import com.yn.supplier.shipping.api.value.ShippingItem;
import com.yn.supplier.sku.api.event.*;
import com.yn.supplier.spu.api.event.*;
import com.yn.supplier.user.api.value.OftenBuy;
import com.yn.supplier.warehouse.api.event.*;
import com.yn.supplier.warehouse.api.value.Inventory;

import java.math.BigDecimal;
import java.util.*;
import java.util.stream.Collectors;

import org.axonframework.eventhandling.EventBus;
import org.axonframework.messaging.MetaData;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Query;

import static com.yn.supplier.query.value.OrderPayStatus.*;
import static com.yn.supplier.query.value.OrderShippingStatus.*;
import static java.math.BigDecimal.*;
import static java.util.Arrays.asList;
import static java.util.Collections.*;
import static org.axonframework.eventhandling.GenericEventMessage.asEventMessage;
import static org.junit.Assert.*;
import static org.springframework.data.mongodb.core.query.Criteria.where;

/** The listeners of the events that the platform's other services publish on the event bus. */
public class ListenersTest extends SupplierWebTestBase {

    @Autowired
    EventBus eventBus;

    private void publish(Object... events) {
        for (Object event : events) {
            // Listeners take the tenant from this metadata: the admin created below is expected to
            // have tenantId "wanan".
            eventBus.publish(asEventMessage(event).andMetaData(MetaData.with("tenantId", "wanan").and("scopeId", "wanan_scope")));
        }
    }

    private <T> T find(String id, Class<T> type) {
        // Returns null when no document has the id, which the removal tests rely on.
        return mongoTemplate.findById(id, type);
    }

    /** The entry (given as JSON) saved under a new id, as the service that writes it would; returns the id. */
    private String saved(Class<? extends BaseEntry> type, String json) {
        // fastjson accepts the unquoted keys and single-quoted strings used in the test JSON.
        BaseEntry entry = JSON.parseObject(json, type);
        // Any id in the JSON is overwritten with a new random one.
        entry.setId(id());
        mongoTemplate.insert(entry);
        return entry.getId();
    }

    private static String id() {
        return UUID.randomUUID().toString();
    }

    private static Date minutes(int n) {
        // The 60000L literal keeps the product in long arithmetic; minutes(-1) is one minute ago
        // and minutes(1) is one minute ahead.
        return new Date(System.currentTimeMillis() + n * 60000L);
    }

    @Test
    public void adminsAndRoles() {
        String role = id(), admin = id();
        // The update has a null name and a set of roles, so the admin keeps the name "ann" and
        // gains the role.
        publish(new RoleCreatedEvent(role, "buyer"), new AdminCreatedEvent(admin, "ann"), new AdminUpdatedEvent(admin, null, singleton(role)));
        assertEquals("buyer", find(role, RoleEntry.class).getName());
        AdminEntry entry = find(admin, AdminEntry.class);
        assertEquals(asList("ann", "wanan", role), asList(entry.getName(), entry.getTenantId(), entry.getRoles().iterator().next().getId()));
        // The role embedded in the admin equals the stored RoleEntry.
        assertTrue(entry.getRoles().contains(find(role, RoleEntry.class)));
    }

    @Test
    public void renamedBrandAndSubCategoryUpdateTheirGoodsAndTheTree() {
        String brand = id(), top = id(), sub = id();
        // The goods points at a brand and a subcategory before their create events, so the renames
        // below must reach an already existing goods.
        String id = saved(GoodsEntry.class, "{brandId:'" + brand + "',categoryId:'" + sub + "',version:0}");
        publish(new BrandCreatedEvent(brand, "acme"), new BrandUpdatedEvent(brand, "acme 2"),
                new CategoryCreatedEvent(top, "tables", null), new CategoryCreatedEvent(sub, "desks", top),
                new CategoryUpdatedEvent(top, "tables 2", null), new CategoryUpdatedEvent(sub, "desks 2", top));
        GoodsEntry goods = find(id, GoodsEntry.class);
        assertEquals(asList("acme 2", "desks 2"), asList(goods.getBrand(), goods.getCategory()));
        // The tree entry of the top category holds the subcategory under its new name.
        assertEquals("desks 2", find(top, CategoryTreeEntry.class).getSubs().iterator().next().getName());
        publish(new CategoryRemovedEvent(sub));
        // Removing the only subcategory leaves subs null, not an empty collection.
        assertNull(find(top, CategoryTreeEntry.class).getSubs());
    }

    @Test
    public void couponsAndPromotionCodes() {
        String coupon = id(), old = id(), code = id(), other = id(), historic = id();
        // "coupon" is valid from one minute ago to one minute ahead, while "old" expired a minute
        // ago; code A1 belongs to coupon and A2 to old.
        publish(new CouponCreatedEvent(coupon, "10 off", TEN, minutes(-1), minutes(1), true),
                new CouponCreatedEvent(old, "old", ONE, minutes(-2), minutes(-1), true),
                new PromotionCodeCreateEvent(asList(new PromotionCode(code, "A1", coupon), new PromotionCode(other, "A2", old))),
                new CouponReceivedEvent(coupon, code));
        CouponEntry entry = find(coupon, CouponEntry.class);
        // Receiving a code does not raise downloadQuantity, which stays 0.
        assertEquals(asList("10 off", 0), asList(entry.getName(), entry.getDownloadQuantity()));
        assertEquals(PromotionCodeStatus.RECEIVED, find(code, PromotionCodeEntry.class).getStatus());
        // used, then received again: taken (YNAC_206001); a code of an out-of-date coupon (YNAC_206001)
        publish(new CouponHistoricCreateEvent(historic, coupon, code, "u", "o"),
                new CouponReceivedEvent(coupon, code), new CouponReceivedEvent(old, other));
        // After the historic event the code is USED, and the second receipt does not change that.
        assertEquals(PromotionCodeStatus.USED, find(code, PromotionCodeEntry.class).getStatus());
        assertEquals("o", find(historic, CouponHistoricEntry.class).getOrderId());
        // Receiving a code of the expired coupon leaves its status null.
        assertNull(find(other, PromotionCodeEntry.class).getStatus());
    }

    @Test
    public void helpsAndTheirCategoryRemoval() {
        String cat = id(), first = id(), second = id(), other = id();
        // "cat" appears as the third argument of "first" and the fourth of "second", and the
        // category removal deletes both; "other" has neither and stays.
        publish(new HelpCreatedEvent(first, "how", cat, null), new HelpCreatedEvent(second, "why", "x", cat),
                new HelpCreatedEvent(other, "who", "x", null), new HelpRemoveCategoryEvent(cat));
        assertNull(find(first, HelpEntry.class));
        assertNull(find(second, HelpEntry.class));
        assertEquals("who", find(other, HelpEntry.class).getTitle());
    }

    /** An order of 100 for two of the goods, with a promotion. */
    private String order(String userId, String goodsId) {
        // promotionGoodses holds one empty promotion, which the shipment later marks as given.
        return saved(OrderEntry.class, "{userId:'" + userId + "',amount:100,orderItems:[{goodsId:'" + goodsId + "',quantity:2}],promotionGoodses:[{}]}");
    }

    @Test
    public void paymentsPayTheOrderAndRefundsRefundIt() {
        String user = saved(UserEntry.class, "{}"), pay = id(), refund = id();
        String order = order(user, saved(GoodsEntry.class, "{name:'desk',coverPrice:9.5}"));
        // A payment created with 10 and then paid with 40 out of an order of 100 leaves the order
        // PARTIAL_PAID.
        publish(new PaymentCreatedEvent(pay, order, TEN), new PaymentPaidEvent(pay, order, new BigDecimal(40)));
        // The payment entry keeps its created amount of 10, not the 40 paid.
        assertEquals(TEN, find(pay, PaymentEntry.class).getAmount());
        assertEquals(PARTIAL_PAID, find(order, OrderEntry.class).getPayStatus());
        // A second payment of 60, under a new id, brings the paid total to 40 + 60 = 100, the
        // order amount, so the order becomes PAID.
        publish(new PaymentPaidEvent(id(), order, new BigDecimal(60)));
        OrderEntry entry = find(order, OrderEntry.class);
        assertEquals(asList(PAID, 100), asList(entry.getPayStatus(), entry.getPaymentAmount().intValue()));
        OftenBuy often = find(user, UserEntry.class).getOftenBuys().iterator().next();
        // Paying adds the order's goods to the user's often-buys, with name "desk" and count 2
        // taken from the item quantity.
        assertEquals(asList("desk", 2L), asList(often.getGoodsName(), often.getNum()));

        // Refunding 30 of 100 gives PARTIAL_REFUNDED; a further 70 brings the refunds to 100 and
        // the order to REFUNDED.
        publish(new RefundCreatedEvent(refund, order, TEN), new RefundedEvent(refund, order, new BigDecimal(30)));
        assertEquals(TEN, find(refund, RefundEntry.class).getAmount());
        assertEquals(PARTIAL_REFUNDED, find(order, OrderEntry.class).getPayStatus());
        publish(new RefundedEvent(id(), order, new BigDecimal(70)));
        entry = find(order, OrderEntry.class);
        assertEquals(asList(REFUNDED, 100), asList(entry.getPayStatus(), entry.getRefundAmount().intValue()));
    }

    @Test
    public void oftenBuysAreTheMostBoughtGoods() {
        String user = saved(UserEntry.class, "{}"), items = "";
        for (int i = 0; i < 40; i++) {
            // Forty goods with quantities alternating 1, 2, 1, 2…, so twenty are bought twice and
            // twenty once.
            items += "{goodsId:'" + saved(GoodsEntry.class, "{coverPrice:1}") + "',quantity:" + (1 + i % 2) + "},";
        }
        publish(new PaymentPaidEvent(id(), saved(OrderEntry.class, "{userId:'" + user + "',amount:1,orderItems:[" + items + "]}"), ONE));
        // Every often-buy kept has count 2, so the goods bought once are left out.
        assertEquals(singleton(2L), find(user, UserEntry.class).getOftenBuys().stream().map(OftenBuy::getNum).collect(Collectors.toSet()));
    }

    @Test
    public void shipmentAndReceipt() {
        String order = order(id(), id()), shipping = id(), many = saved(GiftEntry.class, "{quantity:5,useQuantity:0}"),
                few = saved(GiftEntry.class, "{quantity:1,useQuantity:0}");
        List<ShippingItem> items = asList(new ShippingItem("g", "b1", 2), new ShippingItem("g", "b2", 1));
        Map<String, Integer> gifts = new HashMap<>();
        gifts.put(many, 2);
        gifts.put(few, 3);
        // The shipment asks for 2 of "many" and 3 of "few".
        publish(new ShippingCreatedEvent(shipping, order, "T1", items, gifts));
        assertEquals("T1", find(shipping, ShippingEntry.class).getTrackingNo());
        OrderEntry entry = find(order, OrderEntry.class);
        // shippingCount 3 is the item quantities 2 + 1, and the order's promotion is marked as
        // given.
        assertEquals(asList(SHIPPED, 3, true), asList(entry.getShippingStatus(), entry.getShippingCount(), entry.getPromotionGoodses().get(0).getIsGive()));
        Map<String, Integer> sent = entry.getOrderGifts().stream().collect(Collectors.toMap(OrderGift::getId, OrderGift::getQuantity));
        // "few" sends only 1, its whole stock, instead of the 3 asked for, while "many" sends the
        // full 2.
        assertEquals(asList(2, 1), asList(sent.get(many), sent.get(few)));
        GiftEntry m = find(many, GiftEntry.class), f = find(few, GiftEntry.class);
        // Stock moves into useQuantity: many goes from 5 to 3 with 2 used, and few from 1 to 0
        // with 1 used.
        assertEquals(asList(3, 2, 0, 1), asList(m.getQuantity(), m.getUseQuantity(), f.getQuantity(), f.getUseQuantity()));
        publish(new ShippingReceivedEvent(shipping, order, items.subList(0, 1)));
        entry = find(order, OrderEntry.class);
        // Receiving only the first item gives RECEIVED with receivedCount 2, that item's quantity.
        assertEquals(asList(RECEIVED, 2), asList(entry.getShippingStatus(), entry.getReceivedCount()));
    }

    private List<String> promotions(String goods) {
        List<PromotionGoodsEntry> list = find(goods, GoodsFullEntry.class).getPromotionGoodses();
        // A null list is mapped to an empty one, so removal results compare equal to emptyList().
        return list == null ? emptyList() : list.stream().map(PromotionGoodsEntry::getId).collect(Collectors.toList());
    }

    private static PromotionGoodsCreatedEvent promotion(String id, int priority, GoodsStatus status, Map<String, String> goods) {
        // Every promotion built here is enabled, valid from a minute ago to a minute ahead, for
        // the "default" channel grade, with the activity-price plan and value ONE.
        return new PromotionGoodsCreatedEvent(id, true, minutes(-1), minutes(1), priority, singletonMap("default", "default"),
                status, goods, PromotionPlan.ACTIVITYPRICE, ONE);
    }

    @Test
    public void promotionsGoOnTheirGoodsByPriority() {
        String in = saved(GoodsFullEntry.class, "{}"), out = saved(GoodsFullEntry.class, "{}"), low = id(), high = id(), all = id();
        Map<String, String> goods = singletonMap(in, "desk");
        publish(promotion(low, 1, GoodsStatus.CONTAIN, goods), promotion(high, 5, GoodsStatus.CONTAIN, goods));
        // Promotions on a goods are ordered by descending priority: high (5) comes before low (1).
        assertEquals(asList(high, low), promotions(in));
        PromotionGoodsUpdatedEvent off = new PromotionGoodsUpdatedEvent();
        off.setId(high);
        off.setIsEnable(false);
        // Disabling "high" takes it off the goods. The EXCLUDE promotion over {in} goes on the
        // other goods ("out") but not on "in".
        publish(off, promotion(all, 9, GoodsStatus.EXCLUDE, goods));
        assertEquals(asList(low), promotions(in));
        assertEquals(asList(all), promotions(out));
        // a listed goods without full entry is passed over; an exclude promotion without goods goes on all goods
        Map<String, String> gone = new LinkedHashMap<>();
        gone.put(id(), "gone");
        gone.put(in, "desk");
        String some = id(), every = id();
        // "some" lists a goods with no full entry before "in" and still reaches "in". "every" is
        // EXCLUDE with null goods, so it goes on both goods.
        publish(promotion(some, 3, GoodsStatus.CONTAIN, gone), promotion(every, 2, GoodsStatus.EXCLUDE, null));
        // Order by priority: "in" gets some (3), every (2), low (1), and "out" gets all (9), every
        // (2).
        assertEquals(asList(some, every, low), promotions(in));
        assertEquals(asList(all, every), promotions(out));
        // Removing each promotion clears it from every goods it was on, including the disabled
        // "high".
        publish(new PromotionGoodsRemovedEvent(some), new PromotionGoodsRemovedEvent(every),
                new PromotionGoodsRemovedEvent(low), new PromotionGoodsRemovedEvent(all), new PromotionGoodsRemovedEvent(high));
        assertEquals(emptyList(), promotions(in));
        assertEquals(emptyList(), promotions(out));
    }

    @Test
    public void spusSkusPreSalesSalesVolumesCartsAndDesigners() {
        String code = id(), b1 = id(), b2 = id(), sku1 = id(), sku2 = id(), spu = id(), preSale = id();
        // sku1 has cover k.png and the spu starts with b1 only; the spu update then adds b2 and
        // sets cover s.png, so the spu-with-skus entry ends with both skus.
        publish(new SkuCreatedEvent(sku1, b1, code, "k.png"), new SpuCreatedEvent(spu, code, null, singleton(b1)),
                new SkuCreatedEvent(sku2, b2, code, null), new SpuUpdatedEvent(spu, null, "s.png", new HashSet<>(asList(b1, b2))));
        assertEquals("s.png", find(spu, SpuEntry.class).getCover());
        assertEquals(2, find(spu, SpuWithSkusEntry.class).getSkus().size());
        // Two price tiers: quantities 1–9 at 12 and 10–99 at 10.
        List<StepwiseQuotations> quotations = asList(new StepwiseQuotations(1, 9, new BigDecimal(12)), new StepwiseQuotations(10, 99, TEN));
        publish(new PreSaleCreatedEvent(preSale, code, singleton(b1), quotations, singletonMap(b1, 4), true, null));
        PreSaleEntry entry = find(preSale, PreSaleEntry.class);
        // coverPrice 12 is the first tier's price; salesVolume 4 comes from the map {b1: 4}.
        assertEquals(asList(12, 4), asList(entry.getCoverPrice().intValue(), entry.getSalesVolume()));
        PreSaleFullEntry full = find(preSale, PreSaleFullEntry.class);
        // The full pre-sale embeds the spu and its sku, with the sku's own cover.
        assertEquals(asList(spu, "k.png"), asList(full.getSpu().getId(), full.getSkus().iterator().next().getCover()));
        // Switching to b2 and keeping only the 10–99 tier leaves sku2 and a single tier.
        publish(new PreSaleUpdatedEvent(preSale, null, singleton(b2), quotations.subList(1, 2), null, false, null));
        full = find(preSale, PreSaleFullEntry.class);
        assertEquals(asList(sku2, 1), asList(full.getSkus().iterator().next().getId(), full.getStepwiseQuotations().size()));
        // Null fields leave the entry as it was; the new sales map {b2: 7} gives 7, and coverPrice
        // becomes 10 from the one remaining tier.
        publish(new PreSaleUpdatedEvent(preSale, null, null, null, singletonMap(b2, 7), null, null));
        full = find(preSale, PreSaleFullEntry.class);
        assertEquals(asList(10, 7, 1), asList(full.getCoverPrice().intValue(), full.getSalesVolume(), full.getStepwiseQuotations().size()));
        String empty = id();
        // With no tiers the pre-sale has no cover price.
        publish(new PreSaleCreatedEvent(empty, code, null, emptyList(), null, true, null));
        assertNull(find(empty, PreSaleFullEntry.class).getCoverPrice());

        String goods = saved(GoodsEntry.class, "{}"), cart = id();
        // A full entry with the same id as the goods is inserted, so the sales volume event
        // updates both documents.
        mongoTemplate.insert(JSON.parseObject("{id:'" + goods + "'}", GoodsFullEntry.class));
        publish(new GoodsSalesVolumeAddEvent(goods, 3));
        assertEquals(asList(3, 3), asList(find(goods, GoodsEntry.class).getSalesVolume(), find(goods, GoodsFullEntry.class).getSalesVolume()));

        publish(new CartCreatedEvent(cart, "u", singletonList(new CartItemEntry("g", "b1", 1, true))));
        assertEquals("b1", find(cart, CartEntry.class).getCartItems().get(0).getBarcode());
        String designer = saved(DesignerEntry.class, "{name:'ann'}");
        // The update carries a null name, and the stored name "ann" is kept.
        publish(new DesignerUpdatedEvent(designer, null, null, null, null, "north", null, null));
        assertEquals("ann", find(designer, DesignerEntry.class).getName());
        publish(new DesignerRemovedEvent(designer));
        assertNull(find(designer, DesignerEntry.class));
    }

    @Test
    public void designsCategoriesMeasuresSchemesAndFiles() {
        String space = id(), fn = id(), design = id(), measure = id(), scheme = id(), file = id();
        String styleId = saved(DecorationStylesEntry.class, "{styleName:'modern'}");
        publish(new DesignCategoryCreatedEvent(space, "kitchen", null), new DesignCategoryCreatedEvent(fn, "cooking", space),
                new DesignCreatedEvent(design, "d", space, fn, styleId));
        // The top category gets sequenceNumber 1 and the child category relevanceScheme 0.
        assertEquals(asList(1, 0), asList(find(space, DesignCategoryEntry.class).getSequenceNumber(), find(fn, DesignCategoryEntry.class).getRelevanceScheme()));
        DesignEntry entry = find(design, DesignEntry.class);
        assertEquals(asList("kitchen", "cooking", "modern"), asList(entry.getSpaceName(), entry.getFunctionName(), entry.getStyleName()));
        // Renaming the function category to "baking" shows in the design and in the space's tree.
        publish(new DesignCategoryUpdatedEvent(fn, "baking", null), new DesignUpdatedEvent(design, "d2", space, fn, styleId));
        assertEquals("baking", find(design, DesignEntry.class).getFunctionName());
        assertEquals("baking", find(space, DesignCategoryTreeEntry.class).getSubs().iterator().next().getName());
        publish(new DesignCategoryRemovedEvent(fn));
        // As with goods categories, removing the only child leaves subs null.
        assertNull(find(space, DesignCategoryTreeEntry.class).getSubs());

        publish(new DecorationMeasureCreatedEvent(measure, "m"), new SchemeCreatedEvent(scheme, "s"),
                new FileCreatedEvent(file, "u", "a.png", null, null, null, null, null, "image/png", new Date(), 1L, "http://f/a.png"));
        assertEquals("m", find(measure, DecorationMeasureEntry.class).getName());
        assertEquals("s", find(scheme, SchemeEntry.class).getName());
        assertEquals("http://f/a.png", find(file, FileEntry.class).getUrl());
    }

    @Test
    public void stockHeldForAnOrderAndGivenBack() {
        String barcode = id(), order = id();
        // The warehouse starts with 10 of the barcode.
        String id = saved(WarehouseEntry.class, "{inventories:{'" + barcode + "':{barcode:'" + barcode + "',quantity:10}}}");
        // Reserves 3 for the order; the second set gives 7 as the remaining quantity, and both the
        // warehouse and the InventoryEntry show 7.
        publish(new WarehouseReservedEvent(id, order, singleton(new Inventory(barcode, 3)), singleton(new Inventory(barcode, 7))));
        WarehouseEntry entry = find(id, WarehouseEntry.class);
        assertEquals(7, (int) entry.getInventories().get(barcode).getQuantity());
        assertEquals(singleton(new Inventory(barcode, 3)), entry.getReservedInventories().get(order));
        assertEquals(7, (int) mongoTemplate.findOne(new Query(where("barcode").is(barcode)), InventoryEntry.class).getQuantity());
        // Cancelling with 10 restores the quantity to 10 and drops the order's reservation,
        // leaving the reserved map empty.
        publish(new WarehouseReservationCancelEvent(id, order, singleton(new Inventory(barcode, 10))));
        entry = find(id, WarehouseEntry.class);
        assertEquals(10, (int) entry.getInventories().get(barcode).getQuantity());
        assertEquals(emptyMap(), entry.getReservedInventories());
    }
}
