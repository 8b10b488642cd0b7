package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.NumberPath;
import com.yn.supplier.goods.api.command.GoodsCreateCommand;
import com.yn.supplier.goods.api.command.GoodsRemoveCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.query.entry.CartEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.GoodsFullEntry;
import com.yn.supplier.query.entry.QGoodsEntry;
import com.yn.supplier.query.entry.QGoodsFullEntry;
import com.yn.supplier.query.repository.GoodsEntryRepository;
import com.yn.supplier.query.repository.GoodsFullEntryRepository;
import com.yn.supplier.query.repository.PromotionGoodsEntryRepository;
import com.yn.supplier.web.controller.base.BaseUserController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * User-side goods endpoints. Every read builds its filter through a BaseUserController helper from
 * the request predicate or id. Every result passes through updateGradePrice before it is returned.
 */
@Api(value = "GoodsUser", tags = "用户端-Goods")
@org.springframework.validation.annotation.Validated
@RequestMapping("/supplier/user/goods")
@RestController
public class GoodsUserController extends BaseUserController {

    @Autowired
    GoodsEntryRepository repository;

    @Autowired
    GoodsFullEntryRepository goodsFullEntryRepository;
    @Autowired
    PromotionGoodsEntryRepository promotionGoodsEntryRepository;
    @Autowired
    MongoTemplate mongoTemplate;

    /**
     * 商品
     *
     * @param id 商品id
     * @return 商品详情
     */
    @ApiOperation(value = "Goods-id", notes = "Goods-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public GoodsEntry one(@NotBlank String id) {
        // The goods is looked up by id together with the helper's tenant, spec and inventory
        // conditions. findOne yields null when nothing matches.
        final BooleanExpression expression = withTenantIdAndGoodsSpecAndGoodsInventory(QGoodsEntry.goodsEntry.id.eq(id), GoodsEntry.class);

        final GoodsEntry goodsEntry = repository.findOne(expression);
        updateGradePrice(goodsEntry);
        return goodsEntry;
    }

    @ApiOperation(value = "Goods-list", notes = "Goods-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<GoodsEntry> list(@QuerydslPredicate(root = GoodsEntry.class) Predicate predicate) {
        final BooleanExpression expression = withTenantIdAndGoodsSpecAndGoodsInventory(predicate, GoodsEntry.class);

        Iterable<GoodsEntry> list = repository.findAll(expression);
        // Grade pricing is applied to each entity after the query, so it has no effect on which
        // rows match.
        list.forEach(o -> {
            updateGradePrice(o);
        });
        return list;
    }

    @ApiOperation(value = "Goods完全体-page", notes = "Goods完全体-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/fullGoodsPage", method = RequestMethod.GET)
    public Page<GoodsFullEntry> goodsFullEntryPage(@QuerydslPredicate(root = GoodsFullEntry.class) Predicate predicate,
                                                   Pageable pageable,
                                                   String keyword,
                                                   String minPrice,
                                                   String maxPrice) {
        BooleanExpression expression = withTenantIdAndGoodsFullSpecAndGoodsFullInventory(predicate, GoodsFullEntry.class);
        final QGoodsFullEntry qGoodsFullEntry = QGoodsFullEntry.goodsFullEntry;
        final NumberPath coverPrice = qGoodsFullEntry.coverPrice;

        // 表达式拼接
        BooleanExpression onSaleBooleanExpression = qGoodsFullEntry.onSale.eq(true);
        // Only goods on sale are paged here; fullGoodsList adds no such condition.
        expression = expression.and(onSaleBooleanExpression);

        // The base filter is repeated inside every OR branch because each or() wraps the whole
        // expression built so far. Dropping it from a branch would let a name or keywords match
        // escape the tenant and on-sale conditions. contains is a substring match.
        if (StringUtils.isNotBlank(keyword))
            expression = expression.and(qGoodsFullEntry.title.contains(keyword))
                    .or(expression.and(qGoodsFullEntry.name.contains(keyword)))
                    .or(expression.and(qGoodsFullEntry.keywords.contains(keyword)));

        // Both bounds are inclusive and are applied only when not blank. A non-numeric value makes
        // Double.parseDouble throw NumberFormatException. With minPrice=10 and maxPrice=20, cover
        // prices 10, 15 and 20 match, but 20.01 does not.
        if (StringUtils.isNotBlank(minPrice)) {
            expression = expression.and(coverPrice.goe(Double.parseDouble(minPrice)));
        }
        if (StringUtils.isNotBlank(maxPrice)) {
            expression = expression.and(coverPrice.loe(Double.parseDouble(maxPrice)));
        }

        // Sorting and paging come from pageable and apply after all conditions.
        Page<GoodsFullEntry> page = goodsFullEntryRepository.findAll(expression, pageable);

        page.forEach(goodsFullEntry -> {
            updateGradePrice(goodsFullEntry);
        });
        return page;
    }

    @ApiOperation(value = "Goods完全体-List", notes = "Goods完全体-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/fullGoodsList", method = RequestMethod.GET)
    public Iterable<GoodsFullEntry> fullGoodsList(@QuerydslPredicate(root = GoodsFullEntry.class) Predicate predicate, String keyword) {
        // Unlike fullGoodsPage, no on-sale or price filter is added here.
        final BooleanExpression expression = withTenantIdAndGoodsFullSpecAndGoodsFullInventory(predicate, GoodsFullEntry.class);
        final QGoodsFullEntry qGoodsFullEntry = QGoodsFullEntry.goodsFullEntry;
        BooleanExpression queryExpression = expression;
        // This follows the same pattern as fullGoodsPage: expression is repeated in each OR branch
        // so the tenant conditions also hold for name and keywords matches.
        if (StringUtils.isNotBlank(keyword))
            queryExpression = queryExpression.and(qGoodsFullEntry.title.contains(keyword))
                    .or(expression.and(qGoodsFullEntry.name.contains(keyword)))
                    .or(expression.and(qGoodsFullEntry.keywords.contains(keyword)));

        Iterable<GoodsFullEntry> list = goodsFullEntryRepository.findAll(queryExpression);
        list.forEach(goodsFullEntry -> {
            updateGradePrice(goodsFullEntry);
        });
        return list;
    }

    @ApiOperation(value = "Goods-page", notes = "Goods-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "keyword", value = "关键字", dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "minPrice", value = "最小价格", dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "maxPrice", value = "最大价格", dataType = "String"),
    })
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<GoodsEntry> page(@QuerydslPredicate(root = GoodsEntry.class) Predicate predicate,
                                 Pageable pageable,
                                 String keyword,
                                 String minPrice,
                                 String maxPrice) {
        BooleanExpression expression = withTenantIdAndGoodsSpecAndGoodsInventory(predicate, GoodsEntry.class);
        final QGoodsEntry qGoodsEntry = QGoodsEntry.goodsEntry;

        final NumberPath coverPrice = qGoodsEntry.coverPrice;

        // 表达式拼接
        BooleanExpression onSaleBooleanExpression = qGoodsEntry.onSale.eq(true);
        expression = expression.and(onSaleBooleanExpression);

        // Here the alternatives are grouped inside one and(). The base and on-sale filter
        // therefore applies to all six fields without being repeated.
        if (StringUtils.isNotBlank(keyword))
            expression = expression.and(qGoodsEntry.title.contains(keyword)
                    .or(qGoodsEntry.name.contains(keyword))
                    .or(qGoodsEntry.code.contains(keyword))
                    .or(qGoodsEntry.spuCode.contains(keyword))
                    .or(qGoodsEntry.skuBarcodes.contains(keyword))
                    .or(qGoodsEntry.keywords.contains(keyword)));

        if (StringUtils.isNotBlank(minPrice)) {
            // gt or eq gives the same inclusive bound as the goe used in fullGoodsPage.
            expression = expression.and(coverPrice.gt(Double.parseDouble(minPrice))
                    .or(coverPrice.eq(Double.parseDouble(minPrice))));
        }
        if (StringUtils.isNotBlank(maxPrice)) {
            expression = expression.and(coverPrice.lt(Double.parseDouble(maxPrice))
                    .or(coverPrice.eq(Double.parseDouble(maxPrice))));
        }

        Page<GoodsEntry> list = repository.findAll(expression, pageable);
        list.forEach(good -> {
            // Page results are returned with detail cleared, so callers that need it must fetch
            // the goods through /one.
            good.setDetail(null);
            updateGradePrice(good);
        });
        return list;
    }

    /**
     * 商品完全体
     *
     * @param id 商品id
     * @return 商品详情
     */
    @ApiOperation(value = "Goods完全体-id", notes = "Goods完全体-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/fullGoods", method = RequestMethod.GET)
    public GoodsFullEntry fullGoods(@NotBlank String id) {
        // Only the tenant condition is applied here, with no spec or inventory filtering, so goods
        // the lists leave out can still be fetched by id.
        final BooleanExpression expression = withTenantId(QGoodsFullEntry.goodsFullEntry.id.eq(id), GoodsFullEntry.class);

        GoodsFullEntry goods = goodsFullEntryRepository.findOne(expression);
        updateGradePrice(goods);
        // Promotions are attached only when the goods is found.
        if (goods != null) setPromotions(goods);
        return goods;
    }

    @ApiOperation(value = "Goods-cartList", notes = "获取购物车中的商品列表,用于拷贝")
    @RequestMapping(value = "/list/cart", method = RequestMethod.GET)
    public List<GoodsFullEntry> fullGoodsCartList() {
        // The cart is the one stored for the current user. If there is none, an empty list is
        // returned.
        CartEntry cart = mongoTemplate.findOne(new Query(Criteria.where("userId").is(getUserId())),
                CartEntry.class);
        List<GoodsFullEntry> list = new ArrayList<>();
        if (cart == null) {
            return list;
        }
        // Only checked items are copied, in cart order. Each one is resolved through fullGoods,
        // with its tenant filter and promotions.
        cart.getCartItems().stream()
                .filter(cartItemEntry -> cartItemEntry.getChecked())
                .forEach(cartItemEntry -> {
                    list.add(this.fullGoods(cartItemEntry.getGoodsId()));
                });
        return list;
    }


    /**
     * 创建
     *
     * @param command 命令
     * @return 商品id
     */
    @ApiOperation(value = "创建Goods", notes = "创建Goods")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@Valid @RequestBody GoodsCreateCommand command) {
        // The returned id is the result of sending the command.
        return sendAndWait(command);
    }

    /**
     * 更新
     *
     * @param command 命令
     */
    @ApiOperation(value = "更新Goods", notes = "更新Goods")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@Valid @RequestBody GoodsUpdateCommand command) {
        sendAndWait(command);
    }

    /**
     * 删除
     *
     * @param command 命令
     */
    @ApiOperation(value = "删除Goods", notes = "删除Goods")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@Valid @RequestBody GoodsRemoveCommand command) {
        sendAndWait(command);
    }

}
