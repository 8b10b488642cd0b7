/*
 * Base for controllers that take the caller from the servlet request, attach tenant, scope and
 * operator metadata to commands sent through a gateway, and narrow QueryDSL predicates by tenant,
 * user or scope. getUser expects a UserEntry already stored as a request attribute under the
 * User-Token key. getScopeId, getUserId, createMetaData, withUserId, setPromotions and
 * updateGradePrice all go through getUser, so they throw when no user is attached. The goods
 * filters read the tenant's SupplierEntry settings and warehouse inventories from Mongo. The
 * promotion and price helpers change the passed entry in place to fit the user's channel grade.
 */
package com.yn.supplier.web.controller.base;

import com.mongodb.BasicDBObject;
import com.mongodb.QueryBuilder;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.infrastructure.gateway.MetaDataGateway;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.GoodsFullEntry;
import com.yn.supplier.query.entry.PromotionGoodsEntry;
import com.yn.supplier.query.entry.QGoodsEntry;
import com.yn.supplier.query.entry.QGoodsFullEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.query.entry.WarehouseEntry;
import com.yn.supplier.query.entry.base.BaseEntry;
import com.yn.supplier.web.util.MetaDataGatewayUtils;
import com.yn.supplier.web.util.QueryDslUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.commandhandling.CommandCallback;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.util.CollectionUtils;

public class BaseUserController {
    /**
     * The same name serves as the request header and query parameter in getToken, and as the
     * request attribute key under which getUser expects the resolved UserEntry.
     */
    public static final String USER_TOKEN_HEADER_NAME = "User-Token";
    public static final String SCOPE_HEADER_NAME = "Scope";


    @Autowired
    HttpServletRequest request;

    @Autowired
    MongoTemplate mongoTemplate;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Autowired
    MetaDataGateway metaDataGateway;

    @Value("${tenantId}")
    private String tenantId;

    /**
     * Throws YNAC_207004 rather than returning null when no request was injected; getUser reads
     * the field directly and does not go through this check.
     */
    protected HttpServletRequest getRequest() {
        if (request == null) {
            throw new YnacErrorException(YnacError.YNAC_207004);
        }
        return request;
    }

    /**
     * The header wins; the query parameter of the same name is read only when the header is
     * missing, empty or whitespace. The result is whatever the parameter gives, possibly null,
     * when neither is present.
     */
    protected String getToken() {
        String token=getRequest().getHeader(USER_TOKEN_HEADER_NAME);
        if(StringUtils.isBlank(token)){
            token=getRequest().getParameter(USER_TOKEN_HEADER_NAME);
        }
        return token;
    }


    protected String getScopeId() {
        return getUser().getScopeId();
    }


    /**
     * Nothing here sets the attribute; earlier request handling must store a UserEntry under
     * User-Token, otherwise YNAC_201001 is thrown. A value of any other type fails the cast with
     * ClassCastException.
     */
    protected UserEntry getUser() {
         Object user = request.getAttribute(USER_TOKEN_HEADER_NAME);
        if (null == user) {
            throw new YnacErrorException(YnacError.YNAC_201001);
        }
        return  (UserEntry)user;
    }

    protected String getUserId() {
        return getUser().getId();
    }

    protected String getTenantId() {
        return  tenantId;
    }

    /**
     * A new mutable list is built on each call, so a caller that modifies it does not affect later
     * calls.
     */
    protected List<String> getScopeIds() {
        return new ArrayList<>(Arrays.asList("wanan_scope","wanan_scope2"));
    }


    /**
     * operatorId is added only when the user id is non-empty, while tenantId, scopeIds and scopeId
     * are always put in the map.
     */
    protected MetaData createMetaData(){
        Map<String, Object> map=new HashMap<>();
        map.put("tenantId",getTenantId());
        map.put("scopeIds",getScopeIds());
        map.put("scopeId",getScopeId());
        if(StringUtils.isNoneEmpty(getUserId())){
            map.put("operatorId",getUserId());
        }
        return MetaData.from(map);
    }

    /**
     * Applies only the tenant condition, exactly as withTenantId does; scope conditions come from
     * withScopeIds.
     */
    protected BooleanExpression withTenantIdAndScopeIds(Predicate predicate,Class<? extends BaseEntry> cls){
        return withTenantId(predicate, cls);
    }

    /**
     * The tenant condition is built first and the user condition is then ANDed onto that result.
     */
    protected BooleanExpression withTenantIdAndUserId(Predicate predicate,Class<? extends BaseEntry> cls){
        return withUserId(withTenantId(predicate,cls),cls);
    }

    /**
     * Any exception raised while building the expression is reported as YNAC_207005 carrying the
     * exception text.
     */
    protected BooleanExpression withTenantId(Predicate predicate,Class<? extends BaseEntry> cls){
        try {
            return QueryDslUtils.getBooleanExpression(predicate,cls,"tenantId","eq",Object.class,getTenantId());
        } catch (Exception e) {
            e.printStackTrace();
            throw new YnacErrorException(YnacError.YNAC_207005,e.toString());
        }
    }

    /**
     * 1.商品列表根据规格进行筛选
     * 2.商品列表根据SKU进行库存筛选
     */
    protected BooleanExpression withTenantIdAndGoodsSpecAndGoodsInventory(Predicate predicate,Class<? extends GoodsEntry> cls){
        // The tenant's supplier settings decide which extra filters apply. specList false limits
        // results to goods with exactly one SKU barcode. zeroInventoryList false limits them to
        // goods with at least one barcode in stock.
        SupplierEntry sup = mongoTemplate.findOne(Query.query(Criteria.where("tenantId").is(getTenantId())), SupplierEntry.class);
        BooleanExpression res = withTenantId(predicate, cls);
        if(!sup.getBaseSetting().getSpecList()){
            res = res.and(QGoodsEntry.goodsEntry.skuBarcodes.size().eq(1));
        }
        if(!sup.getBaseSetting().getZeroInventoryList()){
            QueryBuilder queryBuilder=new QueryBuilder();
            queryBuilder.and("tenantId").is(getTenantId());
            BasicDBObject field=new BasicDBObject();
            field.put("inventories", true);
            // The projection loads only the inventories field of the tenant's warehouse document.
            BasicQuery basicQuery=new BasicQuery(queryBuilder.get(),field);
            WarehouseEntry warehouse = mongoTemplate.findOne(basicQuery, WarehouseEntry.class);
            List<String> codeList = new ArrayList<>();
            // Only barcodes whose quantity is above zero are collected. Example: inventories {A:3,
            // B:0} give [A], so goods with barcodes [B] drop out while goods with [A, B] stay.
            // With no warehouse document the list stays empty and the in-clause matches no goods.
            if (warehouse != null) warehouse.getInventories().forEach((s, inventory) -> {
                if(inventory.getQuantity().intValue() > 0){
                   codeList.add(s);
                }
            });
            res = res.and(QGoodsEntry.goodsEntry.skuBarcodes.any().in(codeList));
        }
        return res;
    }

    /**
     * Applies the same filtering as the GoodsEntry variant, but its paths come from
     * QGoodsFullEntry, so it fits predicates over GoodsFullEntry.
     */
    protected BooleanExpression withTenantIdAndGoodsFullSpecAndGoodsFullInventory(Predicate predicate,Class<? extends GoodsFullEntry> cls){
        SupplierEntry sup = mongoTemplate.findOne(Query.query(Criteria.where("tenantId").is(getTenantId())), SupplierEntry.class);
        BooleanExpression res = withTenantId(predicate, cls);
        if(!sup.getBaseSetting().getSpecList()){
            res = res.and(QGoodsFullEntry.goodsFullEntry.skuBarcodes.size().eq(1));
        }
        if(!sup.getBaseSetting().getZeroInventoryList()){
            QueryBuilder queryBuilder=new QueryBuilder();
            queryBuilder.and("tenantId").is(getTenantId());
            BasicDBObject field=new BasicDBObject();
            field.put("inventories", true);
            BasicQuery basicQuery=new BasicQuery(queryBuilder.get(),field);
            WarehouseEntry warehouse = mongoTemplate.findOne(basicQuery, WarehouseEntry.class);
            List<String> codeList = new ArrayList<>();
            if (warehouse != null) warehouse.getInventories().forEach((s, inventory) -> {
                if(inventory.getQuantity().intValue() > 0){
                    codeList.add(s);
                }
            });
            res = res.and(QGoodsFullEntry.goodsFullEntry.skuBarcodes.any().in(codeList));
        }
        return res;
    }

    /**
     * getUser runs inside the try, so a missing user is reported as YNAC_207017 rather than
     * YNAC_201001.
     */
    protected BooleanExpression withUserId(Predicate predicate,Class<? extends BaseEntry> cls){
        try {
            return QueryDslUtils.getBooleanExpression(predicate,cls,"userId","eq",Object.class,getUser().getId());
        } catch (Exception e) {
            e.printStackTrace();
            throw new YnacErrorException(YnacError.YNAC_207017);
        }
    }

    /**
     * Matches entries whose scopeId is any value returned by getScopeIds.
     */
    protected BooleanExpression withScopeIds(Predicate predicate,Class<? extends BaseEntry> cls){
        try {
            return QueryDslUtils.getBooleanExpression(predicate,cls,"scopeId","in",Collection.class,getScopeIds());
        } catch (Exception e) {
            e.printStackTrace();
            throw new YnacErrorException(YnacError.YNAC_207018,e.toString());
        }
    }



     /**
      * The metadata comes from createMetaData, so this needs a user on the request.
      */
     protected <R> CompletableFuture<R> send(Object command){
        return MetaDataGatewayUtils.send(metaDataGateway,command,createMetaData());
    }

    /**
     * Does not read the current user. The caller supplies the operator id and no scopeId is set,
     * so this works where no user is attached.
     */
    protected <R> CompletableFuture<R> send(Object command,String operator){
        Map<String,Object> metaData=new HashMap<>();
        metaData.put("tenantId",getTenantId());
        metaData.put("scopeIds",getScopeIds());
        metaData.put("operatorId",operator);
        return MetaDataGatewayUtils.send(metaDataGateway,command,MetaData.from(metaData));
    }

    /**
     * The outcome is delivered to the callback instead of being returned as a future.
     */
    protected <C,R> void send(C command, CommandCallback<? super C, R> callback){
        MetaDataGatewayUtils.send(metaDataGateway,command,callback,createMetaData());
    }

    /**
     * Blocks until the result arrives; an interruption is rethrown wrapped in a RuntimeException.
     */
    protected <R> R sendAndWait(Object command){
        try {
            return MetaDataGatewayUtils.sendAndWait(metaDataGateway,command,createMetaData());
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    /**
     * Both a timeout and an interruption are rethrown as a RuntimeException wrapping the cause.
     */
    protected <R> R sendAndWait(Object command,long timeout, TimeUnit unit){
        try {
            return MetaDataGatewayUtils.sendAndWait(metaDataGateway,command,createMetaData(),timeout,unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes from the goods' own promotion list every promotion whose channel-grade map has
     * entries but lacks the user's grade id. Promotions with a null or empty grade map are kept.
     * Example: user grade g1 with P1{g1}, P2{g2}, P3{} removes only P2. A user without a grade has
     * a null id, so every grade-restricted promotion is removed.
     */
    protected void setPromotions(GoodsFullEntry goods) {
        List<PromotionGoodsEntry> promotionGoodses = goods.getPromotionGoodses();

        UserEntry user = getUser();
        String channelGradeId = null;
        if(user.getChannelGrade() != null){
            channelGradeId = user.getChannelGrade().getId();
        }
        if(CollectionUtils.isEmpty(promotionGoodses)){
            return;
        }
        // Removals are collected first and applied after the loop, because removing from the list
        // while iterating it would throw ConcurrentModificationException.
        List<PromotionGoodsEntry> delpromotionGoodsEntries = new ArrayList<>();
        for(PromotionGoodsEntry promotionGoodsEntry : promotionGoodses){
            Boolean gradeMatched = false;
            if(CollectionUtils.isEmpty(promotionGoodsEntry.getChannelGrade())){
                continue;
            }
            for(String gradeId : promotionGoodsEntry.getChannelGrade().keySet()){
                if(gradeId.equals(channelGradeId)){
                    gradeMatched = true;
                }
            }
            if(!gradeMatched){
                delpromotionGoodsEntries.add(promotionGoodsEntry);
            }
        }
        delpromotionGoodsEntries.forEach(delEntry -> {
            promotionGoodses.remove(delEntry);
        });
    }
    /**
     * Rewrites per-SKU prices for the user's channel grade, then sets coverPrice from the cover
     * SKU's new price. A user without a channel grade leaves the object untouched, and objects
     * that are neither GoodsEntry nor GoodsFullEntry are ignored.
     */
    protected void updateGradePrice(Object obj){
        UserEntry user = getUser();

        if(user.getChannelGrade() == null){
            return;
        }

        if(obj instanceof  GoodsEntry){
            GoodsEntry goods = (GoodsEntry) obj;
            Map<String, Map<String, BigDecimal>> priceMap = goods.getSkuCurrentPriceMap();
            Map map = new HashMap();
            // For each SKU, an explicit price at skuCurrentPriceMap[sku][gradeId] wins. Otherwise
            // the current price is multiplied by the grade discount and rounded up to two
            // decimals. Example: 10.01 × 0.85 = 8.5085, which becomes 8.51.
            if(priceMap != null && priceMap.size() > 0){
                goods.getSkuCurrentPrice().forEach((s,bigDecimal)->{
                    Map<String, BigDecimal> gradePrices = priceMap.get(s);
                    Boolean flag = true;
                    if(gradePrices != null){
                        BigDecimal gradePrice = gradePrices.get(user.getChannelGrade().getId());
                        if(gradePrice != null){
                            map.put(s,gradePrice);
                            flag = false;
                        }
                    }
                    if(flag){
                        // The BigDecimal is built from the discount's string form, so it takes the
                        // printed decimal value.
                        bigDecimal = bigDecimal.multiply(new BigDecimal(user.getChannelGrade().getDiscount().toString())).setScale(2, BigDecimal.ROUND_UP);
                        map.put(s,bigDecimal);
                    }
                });
            }else{
                goods.getSkuCurrentPrice().forEach((s,bigDecimal)->{
                    bigDecimal = bigDecimal.multiply(new BigDecimal(user.getChannelGrade().getDiscount().toString())).setScale(2, BigDecimal.ROUND_UP);
                    map.put(s,bigDecimal);
                });
            }
            // A new map replaces the old prices, keyed by exactly the SKUs of the original
            // skuCurrentPrice. The cover-price lookup therefore needs the cover barcode to be one
            // of those keys.
            goods.setSkuCurrentPrice(map);
            goods.setCoverPrice(goods.getSkuCurrentPrice().get(goods.getCoverSkuBarcode()).doubleValue());
        }else if(obj instanceof  GoodsFullEntry){
            // Same pricing as the GoodsEntry branch, applied to a GoodsFullEntry's own maps.
            GoodsFullEntry goods = (GoodsFullEntry) obj;
            Map<String, Map<String, BigDecimal>> priceMap = goods.getSkuCurrentPriceMap();
            Map map = new HashMap();
            if(priceMap != null && priceMap.size() > 0){
                goods.getSkuCurrentPrice().forEach((s,bigDecimal)->{
                    Map<String, BigDecimal> gradePrices = priceMap.get(s);
                    Boolean flag = true;
                    if(gradePrices != null){
                        BigDecimal gradePrice = gradePrices.get(user.getChannelGrade().getId());
                        if(gradePrice != null){
                            map.put(s,gradePrice);
                            flag = false;
                        }
                    }
                    if(flag){
                        bigDecimal = bigDecimal.multiply(new BigDecimal(user.getChannelGrade().getDiscount().toString())).setScale(2, BigDecimal.ROUND_UP);
                        map.put(s,bigDecimal);
                    }
                });
            }else{
                goods.getSkuCurrentPrice().forEach((s,bigDecimal)->{
                    bigDecimal = bigDecimal.multiply(new BigDecimal(user.getChannelGrade().getDiscount().toString())).setScale(2, BigDecimal.ROUND_UP);
                    map.put(s,bigDecimal);
                });
            }
            goods.setSkuCurrentPrice(map);
            goods.setCoverPrice(goods.getSkuCurrentPrice().get(goods.getCoverSkuBarcode()).doubleValue());
        }
    }
}
