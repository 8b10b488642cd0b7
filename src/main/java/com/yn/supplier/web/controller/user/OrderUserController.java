/*
 * Serves a signed-in user's orders over REST: reads from the order read model and builds order
 * commands from the cart, a single goods item or a pre-sale item. The read endpoints combine the
 * caller's condition with withTenantIdAndUserId before querying, and the "orderGoods" variants
 * regroup each order's items by SPU through transfer. Each create path loads the user and
 * optionally validates a coupon with checkCoupon. It then checks inventory and copies goods, SPU
 * and SKU entries into snapshots on one OrderItem per line, fixes the sale price and hands the
 * OrderCreateCommand to sendAndWait. The controller holds no mutable state of its own, only
 * injected repositories.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.cart.api.command.CartRemoveItemsCommand;
import com.yn.supplier.cart.api.value.CartItemDTO;
import com.yn.supplier.common.exception.BusinessException;
import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.order.api.command.OrderCreateCommand;
import com.yn.supplier.order.api.command.OrderReviewCommand;
import com.yn.supplier.order.api.command.OrderStatusChangeCommand;
import com.yn.supplier.order.api.value.GoodsSnapshot;
import com.yn.supplier.order.api.value.OrderCoupon;
import com.yn.supplier.order.api.value.OrderItem;
import com.yn.supplier.order.api.value.OrderPromotionGoods;
import com.yn.supplier.order.api.value.OrderType;
import com.yn.supplier.order.api.value.SkuSnapshot;
import com.yn.supplier.order.api.value.SpuSnapshot;
import com.yn.supplier.preSale.api.value.StepwiseQuotations;
import com.yn.supplier.promotionGoods.api.value.GoodsStatus;
import com.yn.supplier.promotionGoods.api.value.PromotionPlan;
import com.yn.supplier.query.entry.CartEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.InventoryEntry;
import com.yn.supplier.query.entry.OrderEntry;
import com.yn.supplier.query.entry.PreSaleEntry;
import com.yn.supplier.query.entry.PromotionGoodsEntry;
import com.yn.supplier.query.entry.QCartEntry;
import com.yn.supplier.query.entry.QInventoryEntry;
import com.yn.supplier.query.entry.QOrderEntry;
import com.yn.supplier.query.entry.QSkuEntry;
import com.yn.supplier.query.entry.QSpuEntry;
import com.yn.supplier.query.entry.QUserEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.query.repository.CartEntryRepository;
import com.yn.supplier.query.repository.GoodsEntryRepository;
import com.yn.supplier.query.repository.InventoryEntryRepository;
import com.yn.supplier.query.repository.OrderEntryRepository;
import com.yn.supplier.query.repository.PreSaleEntryRepository;
import com.yn.supplier.query.repository.PromotionGoodsEntryRepository;
import com.yn.supplier.query.repository.SkuEntryRepository;
import com.yn.supplier.query.repository.SpuEntryRepository;
import com.yn.supplier.query.repository.UserEntryRepository;
import com.yn.supplier.query.value.CartItemEntry;
import com.yn.supplier.query.value.OrderGoodsEntry;
import com.yn.supplier.query.value.OrderSkuItemEntry;
import com.yn.supplier.query.value.OrderSpuItemEntry;
import com.yn.supplier.user.api.value.UserCoupon;
import com.yn.supplier.web.controller.base.BaseUserController;
import com.yn.supplier.web.param.UserOrderCreateFromCartCommand;
import com.yn.supplier.web.param.UserOrderCreateFromGoodsCommand;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "OrderUser", tags = "用户端-Order")
@Validated
@RequestMapping(value = "/supplier/user/order")
@RestController
public class OrderUserController extends BaseUserController {

    /**
     * Order read-model repository, used by every query endpoint and by review to load the order
     * being evaluated.
     */
    @Autowired
    OrderEntryRepository repository;

    /**
     * Read by goods id in create and createFromCart; a missing entry or one whose onSale flag is
     * false stops the order, and its per-barcode price map supplies the sale price.
     */
    @Autowired
    GoodsEntryRepository goodsEntryRepository;

    /**
     * Used only by create_from_preSale, where the request's goods id is used as the pre-sale
     * entry's key.
     */
    @Autowired
    PreSaleEntryRepository preSaleEntryRepository;

    /**
     * The cart is found by the current user id through findOne, so the query is expected to match
     * at most one cart per user.
     */
    @Autowired
    CartEntryRepository cartRepository;

    /**
     * Inventory is looked up by barcode; it provides both the stock check and the warehouse id set
     * on the order command.
     */
    @Autowired
    InventoryEntryRepository inventoryEntryRepository;

    /**
     * Source of the SPU snapshot, found by the goods entry's SPU code.
     */
    @Autowired
    SpuEntryRepository spuEntryRepository;

    /**
     * Source of the SKU snapshot, found by the order item's barcode.
     */
    @Autowired
    SkuEntryRepository skuEntryRepository;

    /**
     * Supplies the buyer's name, mobile and the coupon set that checkCoupon searches.
     */
    @Autowired
    UserEntryRepository userEntryRepository;

    /**
     * Promotions named in a request are reloaded from here by id, so only the id sent by the
     * client affects which promotion applies.
     */
    @Autowired
    PromotionGoodsEntryRepository promotionGoodsEntryRepository;

    @ApiOperation(value = "Order-id", notes = "Order-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public OrderEntry one(@NotBlank String id) {
        // The id condition is not queried on its own; it first goes through withTenantIdAndUserId,
        // and only the returned expression reaches the repository.
        BooleanExpression expression = QOrderEntry.orderEntry.id.eq(id);
        expression = withTenantIdAndUserId(expression, OrderEntry.class);
        // findOne with a predicate yields null when nothing matches, so a missing or out-of-scope
        // id produces an empty response body rather than an exception here.
        return repository.findOne(expression);
    }

    @ApiOperation(value = "Order-list", notes = "Order-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<OrderEntry> list(
            @QuerydslPredicate(root = OrderEntry.class) Predicate predicate
    ) {
        // The predicate is bound by Spring Data from query parameters against OrderEntry
        // properties, e.g. ?sn=123 becomes sn = "123", and is then combined by
        // withTenantIdAndUserId.
        BooleanExpression expression = withTenantIdAndUserId(predicate, OrderEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "Order-page", notes = "Order-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<OrderEntry> page(
            @QuerydslPredicate(root = OrderEntry.class) Predicate predicate,
            Pageable pageable
    ) {
        BooleanExpression expression = withTenantIdAndUserId(predicate, OrderEntry.class);
        // Pageable is resolved from page, size and sort parameters; paging applies to the combined
        // expression.
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "OrderSpu形态-id", notes = "OrderSpu形态-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/orderGoods/one", method = RequestMethod.GET)
    public OrderGoodsEntry orderGoodsOne(@NotBlank String id) {
        BooleanExpression expression = QOrderEntry.orderEntry.id.eq(id);
        expression = withTenantIdAndUserId(expression, OrderEntry.class);
        // The single order is regrouped into its SPU form by transfer before being returned.
        return transfer(repository.findOne(expression));
    }

    @ApiOperation(value = "OrderSpu形态-list", notes = "OrderSpu形态-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/orderGoods/list", method = RequestMethod.GET)
    public List<OrderGoodsEntry> orderGoodsList(
            @QuerydslPredicate(root = OrderEntry.class) Predicate predicate
    ) {
        BooleanExpression expression = withTenantIdAndUserId(predicate, OrderEntry.class);
        Iterable<OrderEntry> all = repository.findAll(expression);
        ArrayList<OrderGoodsEntry> entries = new ArrayList<>();
        // Guards the Iterable from findAll before iterating; with no matching orders the result is
        // an empty list.
        if (all != null) {
            all.forEach(orderEntry -> entries.add(transfer(orderEntry)));
        }
        return entries;
    }

    @ApiOperation(value = "OrderSpu形态-page", notes = "OrderSpu形态-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/orderGoods/page", method = RequestMethod.GET)
    public Page<OrderGoodsEntry> orderGoodsPage(
            @QuerydslPredicate(root = OrderEntry.class) Predicate predicate,
            Pageable pageable
    ) {
        BooleanExpression expression = withTenantIdAndUserId(predicate, OrderEntry.class);
        Page<OrderEntry> page = repository.findAll(expression, pageable);
        // Initial capacity is the requested page size; the actual content may be shorter on the
        // last page.
        ArrayList<OrderGoodsEntry> result = new ArrayList<>(page.getSize());
        page.getContent().forEach(orderEntry -> result.add(transfer(orderEntry)));
        // A new PageImpl is built with the original pageable and the order query's total count, so
        // page numbers and totals still describe orders even though the content type changed.
        return new PageImpl<>(result, pageable, page.getTotalElements());
    }

    @ApiOperation(value = "从购物车创建Order", notes = "从购物车创建Order")
    @RequestMapping(value = "/create_from_cart", method = RequestMethod.POST)
    public String createFromCart(@RequestBody @Valid UserOrderCreateFromCartCommand command) {
        // Promotion entries sent by the client, keyed by goods id; checkPromotionGoodsByCart takes
        // only each entry's id and reloads the promotion itself.
        Map<String, PromotionGoodsEntry> promotionMap = command.getPromotionMap();
        UserEntry user = userEntryRepository.findOne(QUserEntry.userEntry.id.eq(getUserId()));
        CartEntry cart = cartRepository.findOne(QCartEntry.cartEntry.userId.eq(getUserId()));
        // Without a cart nothing is built or sent; the request fails with ObjectNotFoundException.
        if (cart == null) {
            throw new ObjectNotFoundException();
        }
        // The removal command starts with an empty set and receives one goods id/barcode pair for
        // every checked cart line.
        CartRemoveItemsCommand cartRemoveItemsCommand = new CartRemoveItemsCommand();
        cartRemoveItemsCommand.setId(cart.getId());
        cartRemoveItemsCommand.setCartItems(new HashSet<>());
        OrderCreateCommand orderCreateCommand = new OrderCreateCommand();
        // A coupon is applied only when couponId, promotionId and promotionCode are all non-blank;
        // if any is blank the order carries no coupon and no discount amount is set here.
        if (StringUtils.isNotBlank(command.getCouponId()) && StringUtils.isNotBlank(command.getPromotionId()) &&  StringUtils.isNotBlank(command.getPromotionCode())) {
            UserCoupon userCoupon = checkCoupon(user.getUserCoupons(), command.getCouponId(), command.getPromotionId(), command.getPromotionCode());
            OrderCoupon orderCoupon = new OrderCoupon();
            BeanUtils.copyProperties(userCoupon, orderCoupon);
            orderCreateCommand.setOrderCoupon(orderCoupon);
            // The discount amount is the coupon's preferentialPrice as copied into the
            // OrderCoupon.
            orderCreateCommand.setDiscountAmount(orderCoupon.getPreferentialPrice());
        }
        // Request fields are copied onto the command here, and every setter below runs afterwards,
        // so those values replace any same-named field from the request.
        BeanUtils.copyProperties(command, orderCreateCommand);
        orderCreateCommand.setOrderType(OrderType.goods);
        orderCreateCommand.setUserName(user.getName());
        orderCreateCommand.setUserPhone(user.getMobile());
        // The cart was found by getUserId(), so its user id is the caller's id.
        orderCreateCommand.setUserId(cart.getUserId());
        orderCreateCommand.setFreight(BigDecimal.ZERO);
        orderCreateCommand.setOffsetAmount(BigDecimal.ZERO);
        // The order number is System.nanoTime() as a decimal string; e.g. a reading of 987654321
        // gives sn "987654321". nanoTime is a JVM-relative counter, not wall-clock time.
        orderCreateCommand.setSn(String.valueOf(System.nanoTime()));
        orderCreateCommand.setOrderItems(new ArrayList<>());
        // Keyed by goods id, so two checked lines of the same goods with different barcodes yield
        // a single promotion record on the order.
        Map<String, PromotionGoodsEntry> checkedPromotions = new HashMap<>();

        for (CartItemEntry cartItem : cart.getCartItems()) {
            // Unchecked lines are neither ordered nor removed from the cart.
            if (cartItem.getChecked()) {
                CartItemDTO cartItemDTO = new CartItemDTO();
                cartItemDTO.setGoodsId(cartItem.getGoodsId());
                cartItemDTO.setBarcode(cartItem.getBarcode());
                // The line is queued for removal before its checks run; because nothing is sent
                // until the loop completes, a failing check leaves the cart untouched.
                cartRemoveItemsCommand.getCartItems().add(cartItemDTO);

                InventoryEntry inventory = inventoryEntryRepository.findOne(QInventoryEntry.inventoryEntry.barcode.eq(cartItem.getBarcode()));
                // Stock must cover the requested quantity: with inventory 5 a quantity of 5
                // passes, while 6 makes compareTo negative and throws BusinessException. A barcode
                // without an inventory record fails the same way.
                if (inventory == null || inventory.getQuantity().compareTo(cartItem.getQuantity()) < 0) {
                    throw new BusinessException("商品库存不足");
                }
                orderCreateCommand.setWarehouseId(inventory.getWarehouseId());

                OrderItem orderItem = new OrderItem();
                orderItem.setGoodsId(cartItem.getGoodsId());
                orderItem.setBarcode(cartItem.getBarcode());
                orderItem.setQuantity(cartItem.getQuantity());
                // Goods are loaded by id; a missing or off-sale goods entry aborts the whole order
                // with ObjectNotFoundException.
                GoodsEntry goods = goodsEntryRepository.findOne(cartItem.getGoodsId());
                if(goods == null || !goods.getOnSale()){
                    throw new ObjectNotFoundException("商品已下架:");
                }
                orderItem.setSpuCode(goods.getSpuCode());
                GoodsSnapshot goodsSnapshot = new GoodsSnapshot();
                // The snapshot records the goods entry's fields as they are at order time,
                // independent of later changes to the goods.
                BeanUtils.copyProperties(goods, goodsSnapshot);
                orderItem.setGoodsSnapshot(goodsSnapshot);

                // The SPU is found through the SPU code just taken from the goods entry, not
                // through anything in the cart line.
                SpuEntry spuEntry = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(orderItem.getSpuCode()));
                SpuSnapshot spuSnapshot = new SpuSnapshot();
                BeanUtils.copyProperties(spuEntry, spuSnapshot);
                orderItem.setSpuSnapshot(spuSnapshot);

                // The SKU is matched by the cart line's barcode.
                SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(orderItem.getBarcode()));
                SkuSnapshot skuSnapshot = new SkuSnapshot();
                BeanUtils.copyProperties(skuEntry, skuSnapshot);
                orderItem.setSkuSnapshot(skuSnapshot);
                // updateGradePrice runs before skuCurrentPrice is read, so the price taken below
                // is whatever that call leaves in the map.
                updateGradePrice(goods);
                // The price map is keyed by barcode; a barcode with no entry gives a null sale
                // price.
                orderItem.setSalePrice(goods.getSkuCurrentPrice().get(cartItem.getBarcode()));
                // Returns null when the client sent no promotion for this goods id. It throws when
                // the reloaded promotion is missing, disabled, outside its dates or does not cover
                // the goods.
                PromotionGoodsEntry promotion = checkPromotionGoodsByCart(cartItem, promotionMap);
                if (promotion != null) {
                    checkedPromotions.put(cartItem.getGoodsId(), promotion);
                    // Only ACTIVITYPRICE changes the price, replacing the SKU price with the
                    // promotion's activity price; every other plan keeps the price set above.
                    if (promotion.getPromotionPlan() == PromotionPlan.ACTIVITYPRICE) {
                        orderItem.setSalePrice(promotion.getActivityPrice());
                    } else if (promotion.getPromotionPlan() == PromotionPlan.DISCOUNT) {
                    }
                }
                orderCreateCommand.getOrderItems().add(orderItem);
            }
        }
        List<OrderPromotionGoods> promotionGoodses = new ArrayList<>();
        // The list is attached before it is filled; the loop below adds to this same list object.
        orderCreateCommand.setPromotionGoodses(promotionGoodses);
        checkedPromotions.forEach((goodsId, promotionGoodsEntry) -> {
            OrderPromotionGoods orderPromotionGoods = new OrderPromotionGoods();
            BeanUtils.copyProperties(promotionGoodsEntry, orderPromotionGoods);
            // Plan and goods-scope enums are stored on the order as their toString() text.
            orderPromotionGoods.setPromotionPlan(promotionGoodsEntry.getPromotionPlan().toString());
            orderPromotionGoods.setGoodsStatus(promotionGoodsEntry.getGoodsStatus().toString());
            promotionGoodses.add(orderPromotionGoods);
        });
        // The order command is sent first and the cart removal only after it returns; if order
        // creation throws, the removal is never sent and the cart keeps its lines.
        String orderId = sendAndWait(orderCreateCommand);
        sendAndWait(cartRemoveItemsCommand);
        return orderId;
    }

    /**
     * Returns the first coupon whose couponId, promotionId and code all match and whose validity
     * window includes now at both ends. For example, a coupon from 10:00 to 12:00 passes at 12:00
     * exactly. If no coupon matches, including when the set is empty, it throws BusinessException.
     */
    private UserCoupon checkCoupon(Set<UserCoupon> userCoupons, String couponId, String promotionId, String promotionCode) {
        Boolean enabled = false;
        // The current time is read once, so the start and end comparisons use the same instant.
        Date t_date = new Date();
        UserCoupon t_userCoupon = new UserCoupon();
        for(UserCoupon userCoupon : userCoupons){
            if(userCoupon.getCouponId().equals(couponId) && userCoupon.getPromotionId().equals(promotionId) &&
                    userCoupon.getCode().equals(promotionCode) && userCoupon.getStartDate().getTime() <= t_date.getTime() &&
                    userCoupon.getEndDate().getTime() >= t_date.getTime()    ){
                enabled = true;
                t_userCoupon = userCoupon;
                break;
            }
        }
        if (!enabled) {
            throw new BusinessException("优惠券不存在或已过期");
        }
        return t_userCoupon;
    }

    /**
     * Looks up the promotion the client named for this cart line's goods id and checks it against
     * the stored data before any price is changed.
     */
    private PromotionGoodsEntry checkPromotionGoodsByCart(CartItemEntry cartItem, Map<String, PromotionGoodsEntry> promotionMap) {
        PromotionGoodsEntry promotion = null;
        Date t_date = new Date();
        // A null map, or no entry for this goods id, means no promotion, and null is returned.
        if (promotionMap != null && promotionMap.get(cartItem.getGoodsId()) != null) {
            promotion =  promotionGoodsEntryRepository.findOne(promotionMap.get(cartItem.getGoodsId()).getId());
            if (promotion == null) {
                throw new BusinessException("订单异常");
            }
            // Rejected unless enabled and now lies within [startDate, endDate] inclusive, and also
            // rejected when isPromotionOfGoods reports the goods outside the promotion's scope.
            if (!(promotion.getIsEnable() && promotion.getStartDate().getTime() <= t_date.getTime() && promotion.getEndDate().getTime() >= t_date.getTime())
                    || !isPromotionOfGoods(promotion, cartItem.getGoodsId())) {
                throw new BusinessException("订单异常");
            }
        }
        return  promotion;
    }

    /**
     * Applies the same reload and checks as checkPromotionGoodsByCart, but to the single goods id
     * and promotion of a direct purchase request.
     */
    private PromotionGoodsEntry checkPromotionGoods(UserOrderCreateFromGoodsCommand command) {
        PromotionGoodsEntry promotion = null;
        Date t_date = new Date();
        if (command.getPromotion()  != null) {
            promotion =  promotionGoodsEntryRepository.findOne(command.getPromotion().getId());
            if (promotion == null) {
                throw new BusinessException("订单异常");
            }
            if (!(promotion.getIsEnable() && promotion.getStartDate().getTime() <= t_date.getTime() && promotion.getEndDate().getTime() >= t_date.getTime())
                    || !isPromotionOfGoods(promotion, command.getGoodsId())) {
                throw new BusinessException("订单异常");
            }
        }

        return  promotion;
    }

    // 促销的商品范围: goodsMap 中的商品(包含)或 goodsMap 以外的商品(排除)
    private boolean isPromotionOfGoods(PromotionGoodsEntry promotion, String goodsId) {
        boolean listed = promotion.getGoodsMap() != null && promotion.getGoodsMap().containsKey(goodsId);
        // Worked cases: with goodsMap {g1} and CONTAIN, g1 gives true==true, so it is covered,
        // while g2 gives false==true, so it is not. With any other status the results flip: g1 is
        // not covered and g2 is. A null goodsMap counts as listing nothing: CONTAIN covers no
        // goods, any other status covers every goods.
        return listed == (promotion.getGoodsStatus() == GoodsStatus.CONTAIN);
    }


    @ApiOperation(value = "立即购买->创建Order", notes = "立即购买->创建Order")
    @RequestMapping(value = "/create",  method = RequestMethod.POST)
    public String create(@RequestBody @Valid UserOrderCreateFromGoodsCommand command) {
        // Buyer details and coupons come from the stored user entry for the caller, not from the
        // request.
        UserEntry user = userEntryRepository.findOne(QUserEntry.userEntry.id.eq(getUserId()));
        OrderCreateCommand orderCreateCommand = new OrderCreateCommand();
        // Request fields are copied first; the order type and all later setters then replace
        // same-named request values.
        BeanUtils.copyProperties(command, orderCreateCommand);
        orderCreateCommand.setOrderType(OrderType.goods);
        // Same three-field rule as the cart path: the coupon is validated and applied only when
        // all three identifiers are non-blank.
        if( StringUtils.isNotBlank(command.getCouponId()) && StringUtils.isNotBlank(command.getPromotionId()) &&  StringUtils.isNotBlank(command.getPromotionCode())) {
            UserCoupon userCoupon = checkCoupon(user.getUserCoupons(), command.getCouponId(), command.getPromotionId(), command.getPromotionCode());
            OrderCoupon orderCoupon = new OrderCoupon();
            BeanUtils.copyProperties(userCoupon, orderCoupon);
            orderCreateCommand.setOrderCoupon(orderCoupon);
            orderCreateCommand.setDiscountAmount(orderCoupon.getPreferentialPrice());
        }
        orderCreateCommand.setUserName(user.getName());
        orderCreateCommand.setUserPhone(user.getMobile());
        // The user id is taken from the current login, not from the request body.
        orderCreateCommand.setUserId(getUserId());
        orderCreateCommand.setFreight(BigDecimal.ZERO);
        orderCreateCommand.setOffsetAmount(BigDecimal.ZERO);
        orderCreateCommand.setSn(String.valueOf(System.nanoTime()));
        orderCreateCommand.setOrderItems(new ArrayList<>());

        OrderItem orderItem = new OrderItem();
        orderItem.setGoodsId(command.getGoodsId());

        orderItem.setBarcode(command.getBarcode());
        orderItem.setQuantity(command.getQuantity());

        // Checked before the goods lookup, so a stock shortage is reported even for goods that are
        // also off sale.
        InventoryEntry inventory = inventoryEntryRepository.findOne(QInventoryEntry.inventoryEntry.barcode.eq(orderItem.getBarcode()));
        if (inventory == null || inventory.getQuantity().compareTo(orderItem.getQuantity()) < 0) {
            throw new BusinessException("商品库存不足");
        }
        orderCreateCommand.setWarehouseId(inventory.getWarehouseId());

        // A missing or off-sale goods entry stops the order with ObjectNotFoundException.
        GoodsEntry goods = goodsEntryRepository.findOne(command.getGoodsId());
        if(goods == null || !goods.getOnSale()){
            throw new ObjectNotFoundException("商品已下架");
        }
        orderItem.setSpuCode(goods.getSpuCode());
        GoodsSnapshot goodsSnapshot = new GoodsSnapshot();
        BeanUtils.copyProperties(goods, goodsSnapshot);
        orderItem.setGoodsSnapshot(goodsSnapshot);

        SpuEntry spuEntry = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(orderItem.getSpuCode()));
        SpuSnapshot spuSnapshot = new SpuSnapshot();
        BeanUtils.copyProperties(spuEntry, spuSnapshot);
        orderItem.setSpuSnapshot(spuSnapshot);

        SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(orderItem.getBarcode()));
        SkuSnapshot skuSnapshot = new SkuSnapshot();
        BeanUtils.copyProperties(skuEntry, skuSnapshot);
        orderItem.setSkuSnapshot(skuSnapshot);

        // As in the cart path, the grade-price update runs before the per-barcode price is read.
        updateGradePrice(goods);
        orderItem.setSalePrice(goods.getSkuCurrentPrice().get(command.getBarcode()));
        List<OrderPromotionGoods> promotionGoodses = new ArrayList<>();
        orderCreateCommand.setPromotionGoodses(promotionGoodses);
        // The promotion is validated after the base price is set, so ACTIVITYPRICE can replace it;
        // a failed check throws and nothing is sent.
        PromotionGoodsEntry promotion = checkPromotionGoods(command);
        if (promotion != null) {
            OrderPromotionGoods orderPromotionGoods = new OrderPromotionGoods();
            BeanUtils.copyProperties(promotion, orderPromotionGoods);
            orderPromotionGoods.setPromotionPlan(promotion.getPromotionPlan().toString());
            orderPromotionGoods.setGoodsStatus(promotion.getGoodsStatus().toString());
            promotionGoodses.add(orderPromotionGoods);
            if (promotion.getPromotionPlan() == PromotionPlan.ACTIVITYPRICE) {
                orderItem.setSalePrice(promotion.getActivityPrice());
            } else if (promotion.getPromotionPlan() == PromotionPlan.DISCOUNT) {
            }
        }

        orderCreateCommand.getOrderItems().add(orderItem);
        // The single-item order is sent and whatever sendAndWait returns is passed back as the
        // response body.
        return sendAndWait(orderCreateCommand);
    }

    @ApiOperation(value = "预售商品立即购买->创建Order", notes = "立即购买->创建Order")
    @RequestMapping(value = "/create_from_preSale",  method = RequestMethod.POST)
    public String create_from_preSale(@RequestBody @Valid UserOrderCreateFromGoodsCommand command) {
        UserEntry user = userEntryRepository.findOne(QUserEntry.userEntry.id.eq(getUserId()));
        OrderCreateCommand orderCreateCommand = new OrderCreateCommand();
        BeanUtils.copyProperties(command, orderCreateCommand);
        // Marked as a pre-sale order; otherwise the command is assembled much like a direct
        // purchase.
        orderCreateCommand.setOrderType(OrderType.preSale);
        if( StringUtils.isNotBlank(command.getCouponId()) && StringUtils.isNotBlank(command.getPromotionId()) &&  StringUtils.isNotBlank(command.getPromotionCode())) {
            UserCoupon userCoupon = checkCoupon(user.getUserCoupons(), command.getCouponId(), command.getPromotionId(), command.getPromotionCode());
            OrderCoupon orderCoupon = new OrderCoupon();
            BeanUtils.copyProperties(userCoupon, orderCoupon);
            orderCreateCommand.setOrderCoupon(orderCoupon);
            orderCreateCommand.setDiscountAmount(orderCoupon.getPreferentialPrice());
        }

        orderCreateCommand.setUserName(user.getName());
        orderCreateCommand.setUserPhone(user.getMobile());
        orderCreateCommand.setUserId(getUserId());
        orderCreateCommand.setFreight(BigDecimal.ZERO);
        orderCreateCommand.setOffsetAmount(BigDecimal.ZERO);
        orderCreateCommand.setSn(String.valueOf(System.nanoTime()));
        orderCreateCommand.setOrderItems(new ArrayList<>());

        OrderItem orderItem = new OrderItem();
        orderItem.setGoodsId(command.getGoodsId());

        orderItem.setBarcode(command.getBarcode());
        orderItem.setQuantity(command.getQuantity());

        InventoryEntry inventory = inventoryEntryRepository.findOne(QInventoryEntry.inventoryEntry.barcode.eq(orderItem.getBarcode()));
        // Only the presence of an inventory record is required in this path; it provides the
        // warehouse id.
        if (inventory == null) {
            throw new BusinessException("商品库存异常");
        }
        orderCreateCommand.setWarehouseId(inventory.getWarehouseId());

        // The goods id from the request is used as the pre-sale entry's key; a missing or off-sale
        // entry stops the order.
        PreSaleEntry preSaleEntry = preSaleEntryRepository.findOne(command.getGoodsId());
        if(preSaleEntry == null || !preSaleEntry.getOnSale()){
            throw new ObjectNotFoundException("商品已下架");
        }
        // The pre-sale entry's advance value is carried onto the order command.
        orderCreateCommand.setAdvance(preSaleEntry.getAdvance());
        orderItem.setSpuCode(preSaleEntry.getSpuCode());
        GoodsSnapshot goodsSnapshot = new GoodsSnapshot();
        // The goods snapshot is filled from the pre-sale entry rather than from a goods entry.
        BeanUtils.copyProperties(preSaleEntry, goodsSnapshot);
        orderItem.setGoodsSnapshot(goodsSnapshot);

        SpuEntry spuEntry = spuEntryRepository.findOne(QSpuEntry.spuEntry.code.eq(orderItem.getSpuCode()));
        SpuSnapshot spuSnapshot = new SpuSnapshot();
        BeanUtils.copyProperties(spuEntry, spuSnapshot);
        orderItem.setSpuSnapshot(spuSnapshot);

        SkuEntry skuEntry = skuEntryRepository.findOne(QSkuEntry.skuEntry.barcode.eq(orderItem.getBarcode()));
        SkuSnapshot skuSnapshot = new SkuSnapshot();
        BeanUtils.copyProperties(skuEntry, skuSnapshot);
        orderItem.setSkuSnapshot(skuSnapshot);

        // The price comes only from the quantity tiers in getPrice; no promotion is checked in
        // this path.
        orderItem.setSalePrice(getPrice(preSaleEntry, command.getQuantity()));

        orderCreateCommand.getOrderItems().add(orderItem);
        return sendAndWait(orderCreateCommand);
    }

    /**
     * Picks the first stepwise tier whose [minQuantity, maxQuantity] range, inclusive at both
     * ends, contains the quantity. Example: tiers 1–9 at 10.00 and 10–99 at 8.00 give 10.00 for 9,
     * 8.00 for 10, and the cover price for 150.
     */
    private BigDecimal getPrice(PreSaleEntry preSaleEntry, Integer quantity) {
        // -1 marks "no tier found"; any negative result, including a tier whose price is itself
        // negative, leads to the cover price.
        BigDecimal  currentPrice =  new BigDecimal(-1) ;
        List<StepwiseQuotations> stepwiseQuotations = preSaleEntry.getStepwiseQuotations();
        // Tiers are scanned in list order, so when ranges overlap the earlier tier wins.
        for(int i = 0; i < stepwiseQuotations.size(); i ++) {
            if(stepwiseQuotations.get(i).getMinQuantity().intValue() <= quantity.intValue() && stepwiseQuotations.get(i).getMaxQuantity().intValue() >= quantity.intValue()) {
                currentPrice = stepwiseQuotations.get(i).getCurrentPrice();
                break;
            }
        }
        // no tier matched the quantity: fall back to the cover price
        if(currentPrice.compareTo(BigDecimal.ZERO) < 0) {
            currentPrice = preSaleEntry.getCoverPrice();
        }
        return currentPrice;
    }

    /**
     * Groups an order's flat items by SPU code. For example, items (A, b1), (A, b2) and (B, b3)
     * become SPU A with SKUs {b1, b2} and SPU B with SKU {b3}. The first item seen for each SPU
     * supplies that group's goods id and SPU snapshot.
     */
    private OrderGoodsEntry transfer(OrderEntry orderEntry) {
        OrderGoodsEntry orderGoodsEntry = new OrderGoodsEntry();
        // orderItems is named in the copy call because that property is set explicitly from the
        // grouped map at the end.
        BeanUtils.copyProperties(orderEntry, orderGoodsEntry, "orderItems");
        HashMap<String, OrderSpuItemEntry> spuItemMap = new HashMap<>();
        for (OrderItem orderItem : orderEntry.getOrderItems()) {
            OrderSpuItemEntry spuItem = spuItemMap.get(orderItem.getSpuCode());
            if (spuItem == null) {
                spuItem = new OrderSpuItemEntry();
                spuItem.setGoodsId(orderItem.getGoodsId());
                spuItem.setSpuCode(orderItem.getSpuCode());
                spuItem.setSpuSnapshot(orderItem.getSpuSnapshot());
                spuItem.setOrderSkuItems(new HashSet<>());
                spuItemMap.put(orderItem.getSpuCode(), spuItem);
            }
            OrderSkuItemEntry skuItem = new OrderSkuItemEntry();
            skuItem.setBarcode(orderItem.getBarcode());
            skuItem.setQuantity(orderItem.getQuantity());
            skuItem.setSalePrice(orderItem.getSalePrice());
            skuItem.setSkuSnapshot(orderItem.getSkuSnapshot());
            // SKU items are collected in a HashSet, so within each SPU group their order is not
            // kept.
            spuItem.getOrderSkuItems().add(skuItem);
        }
        // The SPU groups come out in HashMap iteration order, not in the order of the original
        // items.
        orderGoodsEntry.setOrderItems(new ArrayList<>(spuItemMap.values()));
        return orderGoodsEntry;
    }

    @ApiOperation(value = "更改Order状态", notes = "更改Order状态")
    @RequestMapping(value = "/change_status", method = RequestMethod.PUT)
    public void changeStatus(@RequestBody @Valid OrderStatusChangeCommand command) {
        // The status-change command is forwarded unchanged to sendAndWait.
        sendAndWait(command);
    }

    @ApiOperation(value = "给Order评价", notes = "给Order评价")
    @RequestMapping(value = "/review", method = RequestMethod.PUT)
    public void review(@RequestBody @Valid OrderReviewCommand command) {
        // The order is loaded by the command's id; a missing order throws ObjectNotFoundException
        // before anything is sent.
        OrderEntry orderEntry = repository.findOne(command.getId());
        if (orderEntry == null) {
            throw new ObjectNotFoundException();
        }
        // A null evaluated flag counts as not yet reviewed; only an explicit true blocks a second
        // review, with YnacErrorException and code YNAC_205005.
        if (orderEntry.getEvaluated() != null && orderEntry.getEvaluated()) {
            throw new YnacErrorException(YnacError.YNAC_205005);
        }
        // The review command is sent only after both checks above pass.
        sendAndWait(command);
    }

}
