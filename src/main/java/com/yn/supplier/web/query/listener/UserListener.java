/*
 * Keeps the MongoDB user read model and a Redis token cache in step with user and payment events.
 * Create, update and remove events write or delete the user document. Update and remove also
 * refresh or clear one cache entry per login token. Paid payments rebuild the user's frequently
 * bought goods list from all of that user's paid orders. Deposit changes append a deposit log
 * entry.
 */
package com.yn.supplier.web.query.listener;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.infrastructure.gateway.MetaDataGateway;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.payment.api.event.PaymentPaidEvent;
import com.yn.supplier.query.entry.ChannelGradeEntry;
import com.yn.supplier.query.entry.DepositLogEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.OrderEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.query.repository.AdminEntryRepository;
import com.yn.supplier.query.repository.DepositLogEntryRepository;
import com.yn.supplier.query.repository.OrderEntryRepository;
import com.yn.supplier.query.repository.UserEntryRepository;
import com.yn.supplier.query.value.OrderPayStatus;
import com.yn.supplier.user.api.event.UserCreatedEvent;
import com.yn.supplier.user.api.event.UserDepositUpdatedEvent;
import com.yn.supplier.user.api.event.UserRemovedEvent;
import com.yn.supplier.user.api.event.UserUpdatedEvent;
import com.yn.supplier.user.api.value.OftenBuy;
import com.yn.supplier.web.util.SerialNumUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.axonframework.eventhandling.EventHandler;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class UserListener {

    @Autowired
    MetaDataGateway metaDataGateway;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;
    @Autowired
    UserEntryRepository repository;
    @Autowired
    OrderEntryRepository orderRepository;
    @Autowired
    MongoTemplate mongoTemplate;

    @Autowired
    DepositLogEntryRepository depositLogRepository;
    @Autowired
    AdminEntryRepository adminEntryRepository;

    /**
     * Builds a new user entry from the event, adds request metadata, and saves it.
     */
    @EventHandler
    public void on(UserCreatedEvent event, MetaData metaData) {
        UserEntry entry = new UserEntry(); // 创建一个用户实体
        BeanUtils.copyProperties(event, entry);
        // Only the grade id is set, so the stored user refers to its channel grade by id alone.
        ChannelGradeEntry channelGrade = new ChannelGradeEntry();
        channelGrade.setId(event.getChannelGrade());

        entry.setChannelGrade(channelGrade);
        // The token list exists from the first save, so handlers that read tokens later find a
        // list.
        entry.setLoginTokens(new ArrayList<>());
        entry.applyDataFromMetaData(metaData);
        repository.save(entry); // 保存到数据库 mongo

    }

    /**
     * Loads the existing user, merges the event's addresses, invoices and collects into it, saves
     * it, then refreshes the token cache.
     */
    @EventHandler
    public void on(UserUpdatedEvent event, MetaData metaData) {

        UserEntry entry = repository.findOne(event.getId());
        // Null or empty collections become fresh sets, so the merges below always have a set to
        // add to.
        if (CollectionUtils.isEmpty(entry.getAddresses()))
            entry.setAddresses(new HashSet<>());
        if (CollectionUtils.isEmpty(entry.getInvoices())) {
            entry.setInvoices(new HashSet<>());
        }
        if (CollectionUtils.isEmpty(entry.getCollects())) {
            entry.setCollects(new HashSet<>());
        }
        // removeAll then addAll lets each event element replace an equal stored element, while
        // stored elements missing from the event stay. For example, stored {a1, b} plus event
        // {a2}, with a1 equal to a2, gives {b, a2}.
        if (!CollectionUtils.isEmpty(event.getAddresses())) {
            if (!CollectionUtils.isEmpty(entry.getAddresses())) {
                entry.getAddresses().removeAll(event.getAddresses());
            }
            entry.getAddresses().addAll(event.getAddresses());
        }
        if (!CollectionUtils.isEmpty(event.getInvoices())) {
            if (!CollectionUtils.isEmpty(entry.getInvoices())) {
                entry.getInvoices().removeAll(event.getInvoices());
            }
            entry.getInvoices().addAll(event.getInvoices());
        }
        if (!CollectionUtils.isEmpty(event.getCollects())) {
            if (!CollectionUtils.isEmpty(entry.getCollects())) {
                entry.getCollects().removeAll(event.getCollects());
            }
            entry.getCollects().addAll(event.getCollects());
        }
        BeanUtils.copyProperties(event, entry);
        if (CollectionUtils.isEmpty(entry.getLoginTokens())) {
            entry.setLoginTokens(new ArrayList<>());
        }
        // A blank grade falls back to the id "default". It is written into the event itself, so
        // the saved reference and the lookup below use the same id.
        if(StringUtils.isEmpty(event.getChannelGrade())){
            event.setChannelGrade("default");
        }
        ChannelGradeEntry channelGradeEntry = new ChannelGradeEntry();
        channelGradeEntry.setId(event.getChannelGrade());
        entry.setChannelGrade(channelGradeEntry);
        // The entry is saved while its grade holds only the id. The full grade loaded next is
        // never persisted and only goes into the cached JSON.
        repository.save(entry);
        entry.setChannelGrade(
                mongoTemplate.findOne(new Query(Criteria.where("id").is(event.getChannelGrade())),
                        ChannelGradeEntry.class));

        // Every login token gets its own key holding the same user JSON, expiring 30 days after
        // this update. With no tokens, nothing is cached.
        entry.getLoginTokens().forEach(token ->
                stringRedisTemplate.opsForValue()
                        .set(CacheConsts.TOKEN_USER(token), JSON.toJSONString(entry),
                                30, TimeUnit.DAYS));

    }

    /**
     * Recomputes the buying user's top goods from scratch on every paid payment, not
     * incrementally.
     */
    @EventHandler
    public void on(PaymentPaidEvent event, MetaData metaData) {

        OrderEntry orderEntry = orderRepository.findOne(event.getOrderId());
        // Payments whose order is not in the read model change nothing.
        if (orderEntry == null) {
            return;
        }
        String userId = orderEntry.getUserId();

        // Covers every PAID order of the user, including the one just paid, so the result reflects
        // full history.
        Query query = new Query(Criteria.where("payStatus").is(OrderPayStatus.PAID.toString()).and("userId").is(userId));
        List<OrderEntry> orderEntryList = mongoTemplate.find(query, OrderEntry.class);
        List<OrderItem> orderItems = new ArrayList<>();
        // Each item is stamped with its order's creation time so the latest purchase of a goods id
        // can be chosen below.
        orderEntryList.forEach(order -> {
            order.getOrderItems().stream().forEach(orderItem -> {
                orderItem.setCreateTime(order.getCreated());
            });

            orderItems.addAll(order.getOrderItems());
        });
        // Sums quantity per goods id. For example, items A×3, B×4 and A×2 give {A=5, B=4}.
        Map<String, Long> quantities =
                orderItems.stream().collect(
                        Collectors.groupingBy(OrderItem::getGoodsId,
                                Collectors.summingLong(OrderItem::getQuantity)));

        Map<String, Long> sortedQuantities = new LinkedHashMap<>();
        // Highest total first. The LinkedHashMap keeps that order for the loop, so {A=5, B=4} is
        // visited A then B.
        quantities.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEachOrdered(
                (entry) -> {
                    sortedQuantities.put(entry.getKey(), entry.getValue());
                });
        
        Set<OftenBuy> oftenBuys = new HashSet<>();
        int row=0;
        for(String k :sortedQuantities.keySet()){

            // The counter rises before the goods lookup, so goods skipped below still use up one
            // of the 20 places.
            if(++row>20){
                break;
            }

            OftenBuy oftenBuy = new OftenBuy();
            // Picks the item that is greatest under OrderItem::createTimeDifference. A match
            // always exists because k came from these same items.
            OrderItem goodsItem = orderItems.stream().filter(a -> a.getGoodsId().equals(k)).max(OrderItem::createTimeDifference).get();
            GoodsEntry goodsEntry =mongoTemplate.findById(goodsItem.getGoodsId(),GoodsEntry.class);
            if(goodsEntry==null){
                continue;
            }

            oftenBuy.setBuyTime(goodsItem.getCreateTime());
            oftenBuy.setGoodsCover(goodsEntry.getCover());
            oftenBuy.setGoodsName(goodsEntry.getName());
            oftenBuy.setGoodsId(k);
            oftenBuy.setGoodsOnSale(goodsEntry.getOnSale());
            oftenBuy.setGoodsTitle(goodsEntry.getTitle());
            oftenBuy.setSpuCode(goodsEntry.getSpuCode());
            oftenBuy.setBarcode(goodsEntry.getCoverSkuBarcode());
            oftenBuy.setSalePrice(BigDecimal.valueOf(goodsEntry.getCoverPrice()));
            oftenBuy.setNum(sortedQuantities.get(k));
            oftenBuys.add(oftenBuy);
        }
        // Overwrites the whole oftenBuys field of the user. The ranking only decides which goods
        // are kept, since a HashSet does not keep that order.
        mongoTemplate.findAndModify(new Query(Criteria.where("id").is(userId)),
                Update.update("oftenBuys",oftenBuys),
                UserEntry.class);

    }

    /**
     * Tokens are read from the entry before it is deleted, because the entry is the only place
     * they are listed here.
     */
    @EventHandler
    public void on(UserRemovedEvent event, MetaData metaData) {
        UserEntry entry = repository.findOne(event.getId());
        if (!CollectionUtils.isEmpty(entry.getLoginTokens())) {
            entry.getLoginTokens().forEach(s -> stringRedisTemplate.delete(CacheConsts.TOKEN_USER(s)));
        }
        repository.delete(event.getId());
    }

    /**
     * Appends one deposit log record per deposit change. It records the amount, action type and a
     * new serial number.
     */
    @EventHandler
    public void on(UserDepositUpdatedEvent event, MetaData metaData){
        DepositLogEntry depositLogEntry=new DepositLogEntry();
        depositLogEntry.setAmount(event.getUserDeposit());
        depositLogEntry.setUserId(event.getId());
        depositLogEntry.setAction(event.getType());
        depositLogEntry.setCreateTime(new Date());
        // Each record gets a fresh UUID-based serial number, so replayed events produce distinct
        // records.
        depositLogEntry.setSerialNum(SerialNumUtils.getSerialNumByUUId());
        depositLogEntry.applyDataFromMetaData(metaData);
        // The operator is the user ("用户") when the metadata operatorId equals the user id.
        // Otherwise it is an administrator ("管理员").
        if(metaData.get("operatorId").equals(event.getId())){
            depositLogEntry.setOperatorType("用户");
        }else{
            depositLogEntry.setOperatorType("管理员");
        }

        depositLogRepository.save(depositLogEntry);
    }

    /**
     * Returns true for the same reference or for both null, and false when exactly one is null. A
     * length mismatch returns false before the full string comparison.
     */
    private boolean nullSafeEquals(final String cs1, final String cs2) {

        if (cs1 ==  cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }
        return cs1.equals(cs2);
    }
}
