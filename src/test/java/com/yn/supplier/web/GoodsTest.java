/*
 * Drives the goods endpoints as a user whose channel grade has a 0.5 discount. It checks grade
 * prices, price and keyword filters, supplier settings that hide multi-spec or zero-stock goods,
 * full goods with their spu and promotions, the cart list, per-user prices under concurrent reads,
 * and cover upload from a zip. Before each test a fresh grade user and token are built.
 * createGoods posts goods through the API, spu() writes the spu, spu-with-skus and sku documents
 * straight into Mongo, and read() sends authenticated GETs. Every barcode, title and grade id
 * carries a per-instance random tag, so keyword and title queries see only this test's goods.
 */
package com.yn.supplier.web;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.goods.api.command.GoodsCreateCommand;
import com.yn.supplier.goods.api.command.GoodsRemoveCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.*;
import com.yn.supplier.query.value.CartItemEntry;
import com.yn.supplier.warehouse.api.command.WarehouseCreateCommand;
import com.yn.supplier.warehouse.api.command.WarehouseInputCommand;
import com.yn.supplier.warehouse.api.value.Inventory;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class GoodsTest extends SupplierWebTestBase {

    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own tag and its
     * own goods.
     */
    private final String tag = UUID.randomUUID().toString();
    private UserEntry user;
    private String token;

    /**
     * Runs before each test: createGoods and read() both send the token built here, so it must
     * exist first.
     */
    @Before
    public void gradeUser() {
        ChannelGradeEntry grade = new ChannelGradeEntry();
        // createGoods keys the per-grade price map by this same id, "g-" + tag, so the grade price
        // of 70 applies to this user only.
        grade.setId("g-" + tag);
        // Skus without a grade price of their own show at 100 × 0.5 = 50, as
        // createUpdateReadRemove asserts.
        grade.setDiscount(0.5);
        user = new UserEntry();
        user.setChannelGrade(grade);
        token = userToken(user);
    }

    /** On-sale goods titled with the tag; each sku costs 100, the first (cover) 70 for the grade. */
    private String createGoods(String spuCode, String... barcodes) throws Exception {
        GoodsCreateCommand command = new GoodsCreateCommand();
        command.setName("goods");
        command.setTitle("title " + tag);
        command.setOnSale(true);
        command.setSpuCode(spuCode);
        // The set drops duplicate barcodes and keeps no order, so the cover sku is named
        // explicitly on the next line.
        command.setSkuBarcodes(new HashSet<>(Arrays.asList(barcodes)));
        // At least one barcode is required: with none, barcodes[0] throws
        // ArrayIndexOutOfBoundsException.
        command.setCoverSkuBarcode(barcodes[0]);
        command.setSkuCurrentPrice(new HashMap<>());
        Arrays.stream(barcodes).forEach(b -> command.getSkuCurrentPrice().put(b, new BigDecimal(100)));
        // Only the cover barcode gets a grade price (70 for grade "g-" + tag); the others have
        // only the base price of 100 set above.
        command.setSkuCurrentPriceMap(Collections.singletonMap(barcodes[0], Collections.singletonMap("g-" + tag, new BigDecimal(70))));
        // Returns the raw response body, which the tests use as the goods id.
        return mvc.perform(json(post("/supplier/user/goods/create"), token, command)).andReturn().getResponse().getContentAsString();
    }

    /** GET goods/{path} as the grade user, with name/value pairs. */
    private ResultActions read(String path, String... params) throws Exception {
        // Unlike the Gift and IntegralDesign reads, every goods read carries the grade user's
        // token, so prices come back at that grade.
        MockHttpServletRequestBuilder request = get("/supplier/user/goods/" + path).header("User-Token", token);
        // Params are read in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on params[i + 1].
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    /** The spu of the tag with its one sku, as the spu service writes them. */
    private SpuEntry spu() {
        SpuEntry spu = new SpuEntry();
        spu.setCode("spu-" + tag);
        // Tenant "wanan" is the same id the supplier-setting tests update, and the tenant that
        // ListenersTest sends in event metadata.
        spu.setTenantId("wanan");
        spu.setSkuBarcodes(Collections.singleton("b-" + tag));
        mongoTemplate.insert(spu);
        SpuWithSkusEntry spuWithSkus = new SpuWithSkusEntry();
        // The copy is made after the insert so the id Mongo assigned can carry over; coversFromZip
        // looks up both spu documents by spu.getId().
        BeanUtils.copyProperties(spu, spuWithSkus);
        mongoTemplate.insert(spuWithSkus);
        SkuEntry sku = new SkuEntry();
        // The barcode "b-" + tag matches what fullGoodsAndCart and coversFromZip pass to
        // createGoods, linking the sku to those goods.
        sku.setBarcode("b-" + tag);
        sku.setTenantId("wanan");
        sku.setSpuCode(spu.getCode());
        mongoTemplate.insert(sku);
        return spu;
    }

    @Test
    public void createUpdateReadRemove() throws Exception {
        supplier();
        String b1 = "b1-" + tag, b2 = "b2-" + tag;
        // b1 is the cover, so its grade price of 70 is also the expected coverPrice; b2, with no
        // grade price, comes out at 100 × 0.5 = 50.0.
        String id = createGoods(null, b1, b2);
        // 等级价: b1 用等级自己的价格, b2 打五折
        read("one", "id", id)
                .andExpect(jsonPath("$.skuCurrentPrice['" + b1 + "']").value(70))
                .andExpect(jsonPath("$.skuCurrentPrice['" + b2 + "']").value(50.0))
                .andExpect(jsonPath("$.coverPrice").value(70.0));

        GoodsUpdateCommand update = new GoodsUpdateCommand();
        update.setId(id);
        // singletonMap is immutable, so it is wrapped in a HashMap before the put on the next
        // line.
        update.setSkuCurrentPrice(new HashMap<>(Collections.singletonMap(b1, new BigDecimal(200))));
        update.getSkuCurrentPrice().put(b2, new BigDecimal(100));
        // Only prices are sent; the list read then shows the name "goods" kept from create.
        mvc.perform(json(put("/supplier/user/goods/update"), token, update));
        read("list", "title", "title " + tag)
                .andExpect(jsonPath("$[0].id").value(id)).andExpect(jsonPath("$[0].name").value("goods"));
        // 价格区间按商品的封面价(200)过滤
        read("page", "keyword", tag, "minPrice", "150", "maxPrice", "200").andExpect(jsonPath("$.content[0].id").value(id)).andExpect(jsonPath("$.totalElements").value(1));
        // A cover price of 200 exceeds a maxPrice of 150, so nothing matches. Together with the
        // 150–200 match above, this shows the upper bound is inclusive.
        read("page", "keyword", tag, "maxPrice", "150")
                .andExpect(jsonPath("$.totalElements").value(0));

        mvc.perform(json(delete("/supplier/user/goods/remove"), token, new GoodsRemoveCommand(id)));
        // A removed goods reads back as an empty body, not as an error document.
        read("one", "id", id).andExpect(content().string(""));
    }

    @Test
    public void supplierSettingFiltersLists() throws Exception {
        supplier();
        // Three goods: two with one sku each ("s" and "n") and one with two skus ("m1" and "m2").
        String single = createGoods(null, "s-" + tag);
        createGoods(null, "n-" + tag);
        createGoods(null, "m1-" + tag, "m2-" + tag);
        // The supplier document whose settings are changed has id "wanan", the tenant that spu()
        // also uses.
        Query wanan = new Query(Criteria.where("id").is("wanan"));
        // 不显示多规格商品
        mongoTemplate.updateFirst(wanan, Update.update("baseSetting.specList", false), SupplierEntry.class);
        // Two matches are the two single-sku goods; the two-sku goods is hidden.
        read("page", "keyword", tag)
                .andExpect(jsonPath("$.totalElements").value(2));

        // 不显示零库存商品: 看租户的仓库
        mongoTemplate.updateFirst(wanan, new Update().set("baseSetting.specList", true).set("baseSetting.zeroInventoryList", false), SupplierEntry.class);
        // With every warehouse of the tenant removed, no goods has stock, so both page and
        // fullGoodsList drop to zero. specList is turned back on so that only the inventory
        // setting filters.
        mongoTemplate.remove(new Query(Criteria.where("tenantId").is("wanan")), WarehouseEntry.class);
        read("page", "keyword", tag).andExpect(jsonPath("$.totalElements").value(0));
        read("fullGoodsList", "keyword", tag).andExpect(jsonPath("$.length()").value(0));
        WarehouseEntry warehouse = mongoTemplate.findOne(new Query(Criteria.where("tenantId").is("wanan")), WarehouseEntry.class);
        String admin = adminToken();
        // If no warehouse is found, one is created through the admin API; its response body is the
        // new warehouse id.
        String warehouseId = warehouse != null ? warehouse.getId() : mvc.perform(json(post("/supplier/admin/warehouse/create"), admin,
                new WarehouseCreateCommand("wh"))).andReturn().getResponse().getContentAsString();
        // Stock of 1 for "s", 0 for "n" and none for m1/m2, so only the single goods with barcode
        // "s" should remain visible.
        mvc.perform(json(put("/supplier/admin/warehouse/input"), admin, new WarehouseInputCommand(warehouseId,
                new HashSet<>(Arrays.asList(new Inventory("s-" + tag, 1), new Inventory("n-" + tag, 0))))));
        read("page", "keyword", tag)
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(single));
        // fullGoodsList applies the same zero-stock filter as page.
        read("fullGoodsList", "keyword", tag)
                .andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].id").value(single));
    }

    @Test
    public void fullGoodsAndCart() throws Exception {
        supplier();
        SpuEntry spu = spu();
        // The first goods is tied to the spu through its code and the sku barcode; the second has
        // no spu and is used as the cart item that is not selected.
        String id = createGoods(spu.getCode(), "b-" + tag), unchecked = createGoods(null, "u-" + tag);
        PromotionGoodsEntry mine = new PromotionGoodsEntry(), others = new PromotionGoodsEntry();
        mine.setChannelGrade(Collections.singletonMap("g-" + tag, "grade"));
        mine.setPriority(1);
        others.setChannelGrade(Collections.singletonMap("other", "grade"));
        others.setPriority(2);
        // Two promotions are written straight into the full entry, with the other grade's first,
        // so the read below shows that filtering by grade, not position, keeps only "mine"
        // (priority 1).
        mongoTemplate.updateFirst(new Query(Criteria.where("id").is(id)), Update.update("promotionGoodses", Arrays.asList(others, mine)), GoodsFullEntry.class);

        // fullGoods joins the spu and its skus and applies the grade price of 70.
        read("fullGoods", "id", id)
                .andExpect(jsonPath("$.spu.code").value(spu.getCode())).andExpect(jsonPath("$.skus[0].barcode").value("b-" + tag))
                .andExpect(jsonPath("$.skuCurrentPrice['b-" + tag + "']").value(70))
                .andExpect(jsonPath("$.promotionGoodses.length()").value(1)).andExpect(jsonPath("$.promotionGoodses[0].priority").value(1));

        // An unknown id yields an empty body.
        read("fullGoods", "id", "none").andExpect(content().string(""));
        // Before any cart exists for this user, the cart list is an empty array.
        read("list/cart").andExpect(jsonPath("$.length()").value(0));
        CartEntry cart = new CartEntry();
        cart.setUserId(user.getId());
        // The second item's last argument is false and the list expects only the first goods, so
        // list/cart returns goods only for items with true there.
        cart.setCartItems(Arrays.asList(new CartItemEntry(id, "b-" + tag, 1, true), new CartItemEntry(unchecked, "u-" + tag, 1, false)));
        mongoTemplate.insert(cart);
        read("list/cart")
                .andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].id").value(id)).andExpect(jsonPath("$[0].spu.code").value(spu.getCode()));
        GoodsUpdateCommand update = new GoodsUpdateCommand();
        update.setId(id);
        // Sending an empty spuCode unlinks the spu: fullGoods then has no spu field.
        update.setSpuCode("");
        mvc.perform(json(put("/supplier/user/goods/update"), token, update));
        read("fullGoods", "id", id).andExpect(jsonPath("$.spu").doesNotExist());
    }

    @Test
    public void gradePricesOfConcurrentUsersStayTheirOwn() throws Exception {
        supplier();
        // Creates one goods with 1000 skus: each has base price 100, and the cover also has 70 for
        // grade "g-" + tag.
        createGoods(null, IntStream.range(0, 1000).mapToObj(i -> i + "-" + tag).toArray(String[]::new));
        ChannelGradeEntry grade = new ChannelGradeEntry();
        grade.setId("h-" + tag);
        // A second grade, "h-" + tag, with discount 0.9, and no grade price of its own.
        grade.setDiscount(0.9);
        UserEntry other = new UserEntry();
        other.setChannelGrade(grade);
        List<Callable<Object>> readers = new ArrayList<>();
        // 各用户的价格里不得有另一等级的价格
        for (String[] tokenAndWrongPrice : new String[][]{{token, "90.0"}, {userToken(other), "50.0"}}) {
            // A failed andExpect throws inside the Callable; the return value itself is unused.
            readers.add(() -> {
                for (int i = 0; i < 10; i++) {
                    mvc.perform(get("/supplier/user/goods/list").header("User-Token", tokenAndWrongPrice[0]).param("title", "title " + tag))
                            .andExpect(jsonPath("$[0].skuCurrentPrice.*", not(hasItem(Double.valueOf(tokenAndWrongPrice[1])))));
                }
                return null;
            });
        }
        ExecutorService pool = Executors.newFixedThreadPool(2);
        // invokeAll waits for both readers. get() rethrows any failure as an ExecutionException,
        // which fails the test.
        for (Future<Object> reader : pool.invokeAll(readers)) {
            reader.get();
        }
        pool.shutdown();
    }

    @Test
    public void coversFromZip() throws Exception {
        SpuEntry spu = spu();
        String id = createGoods(spu.getCode(), "b-" + tag);
        GoodsEntry theirs = new GoodsEntry();
        theirs.setTenantId("other");
        theirs.setSpuCode("theirs-" + tag);
        // Goods of tenant "other" whose spu code matches a zip entry name; the response must still
        // report it as not found.
        mongoTemplate.insert(theirs);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream, which finishes the zip before bytes.toByteArray()
        // is read below.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{spu.getCode() + ".jpg", "none-" + tag + ".png", "theirs-" + tag + ".png"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Every entry holds the same three bytes; only the entry names matter to the
                // assertions.
                zip.write(new byte[]{1, 2, 3});
            }
        }
        String answer = mvc.perform(fileUpload("/supplier/admin/file/upload/zip").file(new MockMultipartFile("file", "covers.zip", "application/zip", bytes.toByteArray()))
                .header("User-Token", adminToken())).andReturn().getResponse().getContentAsString();
        // The answer maps each entry name, without its extension, to "success:" plus the url or to
        // "error:" plus a message.
        Map<String, String> map = JSON.parseObject(answer, Map.class);
        assertEquals("error:未找到商品编码为none-" + tag + " 的商品", map.get("none-" + tag));
        // The other tenant's code gets the same not-found error as a code that exists nowhere.
        assertEquals("error:未找到商品编码为theirs-" + tag + " 的商品", map.get("theirs-" + tag));
        // Stripping the "success:" prefix leaves the url, which keeps the uploaded file's .jpg
        // extension.
        String url = map.get(spu.getCode()).substring("success:".length());
        assertTrue(url.endsWith(".jpg"));
        // The one url becomes the cover of the goods, the spu, the spu-with-skus document and the
        // sku.
        assertEquals(url, mongoTemplate.findById(id, GoodsEntry.class).getCover());
        assertEquals(url, mongoTemplate.findById(spu.getId(), SpuEntry.class).getCover());
        assertEquals(url, mongoTemplate.findById(spu.getId(), SpuWithSkusEntry.class).getCover());
        assertEquals(url, mongoTemplate.findOne(new Query(Criteria.where("barcode").is("b-" + tag)), SkuEntry.class).getCover());
    }
}
