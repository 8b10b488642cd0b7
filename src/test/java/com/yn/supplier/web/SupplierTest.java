/*
 * Exercises the supplier web endpoints through MockMvc against MongoDB, with one path prefix for
 * the admin side and one for the user side. Each test writes through HTTP, then checks the result
 * through a read endpoint or directly in the store via mongoTemplate, so both the response and the
 * persisted document are covered. Most tests call supplier() first and then address the supplier
 * document by the id "wanan", which is also the id the create endpoints are expected to return.
 * Error cases go through assertError with the expected YnacError code.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.query.entry.HelpEntry;
import com.yn.supplier.query.entry.HomePageEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.supplier.api.command.BaseInfoSaveCommand;
import com.yn.supplier.supplier.api.command.GatewayAdSaveCommand;
import com.yn.supplier.supplier.api.command.HelpCategoryCreateCommand;
import com.yn.supplier.supplier.api.command.HelpCategoryRemoveCommand;
import com.yn.supplier.supplier.api.command.KeywordRemoveCommand;
import com.yn.supplier.supplier.api.command.KeywordSaveCommand;
import com.yn.supplier.supplier.api.command.PageSettingSaveCommand;
import com.yn.supplier.supplier.api.command.ReturnAddressRemoveCommand;
import com.yn.supplier.supplier.api.command.ReturnAddressSaveCommand;
import com.yn.supplier.supplier.api.command.SupplierCreateCommand;
import com.yn.supplier.supplier.api.command.SupplierRemoveCommand;
import com.yn.supplier.supplier.api.command.SupplierUpdateCommand;
import com.yn.supplier.supplier.api.value.Address;
import com.yn.supplier.supplier.api.value.BaseInfo;
import com.yn.supplier.supplier.api.value.BaseSetting;
import com.yn.supplier.supplier.api.value.DeliveryWay;
import com.yn.supplier.supplier.api.value.GatewayAdSetting;
import com.yn.supplier.supplier.api.value.HelpCategory;
import com.yn.supplier.supplier.api.value.PageSetting;
import com.yn.supplier.supplier.api.value.PayWay;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.http.MediaType;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class SupplierTest extends SupplierWebTestBase {

    /**
     * Prefix of the admin-side supplier endpoints, with U as the user-side prefix; several tests
     * write through A and read back through U to show that both sides see the same document.
     */
    private static final String A = "/supplier/admin/supplier/";
    private static final String U = "/supplier/user/supplier/";

    @Test
    public void adminSignIn() throws Exception {
        supplier();
        // The raw JSON body is posted without the json(...) helper, so no token is passed, and the
        // save must fail with YNAC_201001.
        assertError(YnacError.YNAC_201001, post(A + "Keyword/save").contentType(MediaType.APPLICATION_JSON).content("{\"keyword\":\"k\"}"));
        // An unrecognised token is rejected with the same code as a missing one.
        assertError(YnacError.YNAC_201001, json(post(A + "Keyword/save"), "unknown", new KeywordSaveCommand(null, "k")));
        // Only the admin token lets the save through; the read below, sent without a token, then
        // lists exactly the one keyword "k".
        mvc.perform(json(post(A + "Keyword/save"), adminToken(), new KeywordSaveCommand(null, "k")));
        mvc.perform(get(A + "one/keyword")).andExpect(jsonPath("$", contains("k")));
    }

    @Test
    public void createUpdateReadRemove() throws Exception {
        String token = adminToken();
        // Deletes any leftover "wanan" document first, so the create below starts from nothing,
        // whatever earlier tests stored.
        mongoTemplate.remove(new Query(Criteria.where("id").is("wanan")), SupplierEntry.class);
        // Create answers with the new supplier's id as plain text, expected to be "wanan" and not
        // derived from the name "shop".
        mvc.perform(json(post(A + "create"), token, new SupplierCreateCommand("shop"))).andExpect(content().string("wanan"));
        mvc.perform(json(put(A + "update"), token, new SupplierUpdateCommand("wanan", "shop 2")));
        // scopeId is expected to be the id plus the suffix "_scope", so "wanan" gives
        // "wanan_scope".
        mvc.perform(get(A + "one").param("id", "wanan")).andExpect(jsonPath("$.name").value("shop 2"))
                .andExpect(jsonPath("$.scopeId").value("wanan_scope"));
        // The page query filters by name and answers with a page object whose content array holds
        // the matches.
        mvc.perform(get(A + "page").param("name", "shop 2")).andExpect(jsonPath("$.content[0].id").value("wanan"));
        // Updating an id that has no document must fail with YNAC_101002.
        assertError(YnacError.YNAC_101002, json(put(A + "update"), token, new SupplierUpdateCommand("none", "x")));
        mvc.perform(json(delete(A + "remove"), token, new SupplierRemoveCommand("wanan")));
        // After remove, the document is gone from the store entirely, not just marked.
        assertNull(mongoTemplate.findById("wanan", SupplierEntry.class));
        // 用户端同样的命令
        mvc.perform(json(post(U + "create"), userToken(new UserEntry()), new SupplierCreateCommand("shop 3")))
                .andExpect(content().string("wanan"));
        // The user-side create, made with a token for a fresh UserEntry, lands on the same id
        // "wanan" that was just removed, and the stored name "shop 3" shows that the document was
        // recreated from this command.
        assertEquals("shop 3", mongoTemplate.findById("wanan", SupplierEntry.class).getName());
    }

    @Test
    public void baseSettingDefaultSaveRestore() throws Exception {
        String token = adminToken();
        SupplierEntry supplier = supplier();
        // Clears the stored base setting, so the next call has to supply defaults.
        supplier.setBaseSetting(null);
        mongoTemplate.save(supplier);
        // With no setting stored, this call answers with reviews set to true, and the check below
        // shows that the default is also written to the store, not only returned.
        mvc.perform(post(A + "one/setting").header("User-Token", token)).andExpect(jsonPath("$.reviews").value(true));
        assertEquals(true, mongoTemplate.findById("wanan", SupplierEntry.class).getBaseSetting().getReviews());
        BaseSetting setting = new BaseSetting();
        // Only cancellingTime is set on the saved object; the user-side read then sees 15.
        setting.setCancellingTime(15);
        mvc.perform(json(post(A + "baseSetting/save"), token, setting));
        mvc.perform(get(U + "one/setting")).andExpect(jsonPath("$.cancellingTime").value(15));
        // Restoring the default turns cancellingTime from 15 back to 30 and open to true, as the
        // user-side read confirms.
        mvc.perform(post(A + "baseSetting/default").header("User-Token", token));
        mvc.perform(get(U + "one/setting")).andExpect(jsonPath("$.cancellingTime").value(30))
                .andExpect(jsonPath("$.open").value(true));
    }

    @Test
    public void pageSettingBaseInfoGatewayAd() throws Exception {
        String token = adminToken();
        supplier();
        // Each of the three saves writes a different section of the same supplier, and the reads
        // below check every section after all three have run, so no save may overwrite another's
        // section.
        mvc.perform(json(post(A + "pageSetting/save"), token, new PageSettingSaveCommand(null, new PageSetting("red"))));
        mvc.perform(json(post(A + "baseInfo/save"), token, new BaseInfoSaveCommand(null, new BaseInfo("Wanan"))));
        mvc.perform(json(post(A + "GatewayPage/save"), token,
                new GatewayAdSaveCommand(null, new GatewayAdSetting(Collections.singletonList("a.png")))));
        mvc.perform(get(A + "one/page_setting")).andExpect(jsonPath("$.theme").value("red"));
        mvc.perform(get(A + "one/base-info")).andExpect(jsonPath("$.name").value("Wanan"));
        // Base info reads the same from the admin and the user prefix.
        mvc.perform(get(U + "one/base-info")).andExpect(jsonPath("$.name").value("Wanan"));
        mvc.perform(get(A + "one/gatewaySetting")).andExpect(jsonPath("$.images[0]").value("a.png"));
    }

    @Test
    public void returnAddressesAndKeywords() throws Exception {
        String token = adminToken();
        supplier();
        // Both addresses are sent with null ids; the ids are assigned on the server, which is why
        // the test looks one up in the store afterwards.
        mvc.perform(json(post(A + "returnAddress/save"), token, new ReturnAddressSaveCommand(null, new Address(null, "road 1"))));
        mvc.perform(json(post(A + "returnAddress/save"), token, new ReturnAddressSaveCommand(null, new Address(null, "road 2"))));
        mvc.perform(json(post(A + "Keyword/save"), token, new KeywordSaveCommand(null, "sofa")));
        mvc.perform(json(post(A + "Keyword/save"), token, new KeywordSaveCommand(null, "bed")));
        // Picks the assigned id of "road 1" from the stored document, since the save responses are
        // not read.
        String id = mongoTemplate.findById("wanan", SupplierEntry.class).getAddresses().stream()
                .filter(a -> a.getAddress().equals("road 1")).findFirst().get().getId();
        // Saving with an existing id replaces that address instead of adding a third, so the read
        // below finds only "road 2" and "road 3".
        mvc.perform(json(post(A + "returnAddress/save"), token, new ReturnAddressSaveCommand(null, new Address(id, "road 3"))));
        mvc.perform(get(A + "one/return-address")).andExpect(jsonPath("$[*].address", containsInAnyOrder("road 2", "road 3")));
        // Address removal goes by id and keyword removal by the keyword text; afterwards only
        // "road 2" and "bed" remain.
        mvc.perform(json(delete(A + "returnAddress/remove"), token, new ReturnAddressRemoveCommand(null, id)));
        mvc.perform(json(delete(A + "Keyword/remove"), token, new KeywordRemoveCommand(null, "sofa")));
        mvc.perform(get(A + "one/return-address")).andExpect(jsonPath("$[*].address", contains("road 2")));
        mvc.perform(get(A + "one/keyword")).andExpect(jsonPath("$", contains("bed")));
    }

    @Test
    public void payWaysDeliveryWaysHomePage() throws Exception {
        String token = adminToken();
        supplier();
        // Resetting pay ways to the default answers with a list of six entries.
        mvc.perform(put(A + "one/payway/default").header("User-Token", token)).andExpect(jsonPath("$", hasSize(6)));
        PayWay alipay = new PayWay();
        alipay.setId("alipay");
        // The PayWay carries only the id "alipay", which is enough for the status update to pick
        // that way; afterwards the user-side list reads weixin, money, alipay in that order.
        mvc.perform(json(put(A + "payway/update/status"), token, alipay));
        mvc.perform(get(U + "one/payway")).andExpect(jsonPath("$[*].id", contains("weixin", "money", "alipay")));
        mvc.perform(post(A + "one/payway")).andExpect(jsonPath("$[2].reviser").value("admin"));

        // Three enabled delivery ways are saved with null ids; ids then follows the order of the
        // stored list, so ids[1] is taken as "self" and ids[2] as "ship".
        mvc.perform(json(post(A + "one/deliveryway/save"), token, new DeliveryWay(null, "post", true, null, null, null, null, null)));
        mvc.perform(json(post(A + "one/deliveryway/save"), token, new DeliveryWay(null, "self", true, null, null, null, null, null)));
        mvc.perform(json(post(A + "one/deliveryway/save"), token, new DeliveryWay(null, "ship", true, null, null, null, null, null)));
        String[] ids = mongoTemplate.findById("wanan", SupplierEntry.class).getDeliveryWays().stream().map(DeliveryWay::getId).toArray(String[]::new);
        // Renames the second way to "self 2" and disables it through the false flag.
        mvc.perform(json(put(A + "one/deliveryway/update"), token, new DeliveryWay(ids[1], "self 2", false, null, null, null, null, null)));
        mvc.perform(delete(A + "one/deliveryway/delete").param("id", ids[2]).header("User-Token", token));
        mvc.perform(get(A + "one/deliveryway")).andExpect(jsonPath("$[*].name", contains("post", "self 2")));
        // The admin list keeps the disabled "self 2", while the user side holds only "post",
        // because "ship" was deleted and "self 2" is disabled.
        mvc.perform(get(U + "one/deliveryway")).andExpect(jsonPath("$", contains("post")));

        HomePageEntry home = new HomePageEntry();
        home.setId("wanan");
        home.setContent("welcome");
        // The home page entry is saved straight to the store under the supplier id "wanan" and
        // then read through the user endpoint.
        mongoTemplate.save(home);
        mvc.perform(get(U + "one/homePageEntry")).andExpect(jsonPath("$.content").value("welcome"));
    }

    @Test
    public void helpCategories() throws Exception {
        String token = adminToken();
        supplier();
        // Saving a help category answers with its new id; "orders" has no parent, and "refunds" is
        // created with top as its third argument, which nests it under "orders" in the list below.
        String top = mvc.perform(json(post(A + "HelpCategory/save"), token, new HelpCategoryCreateCommand(null, new HelpCategory(null, "orders", null))))
                .andReturn().getResponse().getContentAsString();
        String sub = mvc.perform(json(post(A + "HelpCategory/save"), token, new HelpCategoryCreateCommand(null, new HelpCategory(null, "refunds", top))))
                .andReturn().getResponse().getContentAsString();
        // A second top category with the same name "orders" is rejected with YNAC_211001.
        assertError(YnacError.YNAC_211001, json(post(A + "HelpCategory/save"), token, new HelpCategoryCreateCommand(null, new HelpCategory(null, "orders", null))));
        // The list holds only the top-level category, with its child nested under helpCategoryset.
        mvc.perform(get(A + "list/helpCategory")).andExpect(jsonPath("$[*].id", contains(top)))
                .andExpect(jsonPath("$[0].helpCategoryset[*].id", contains(sub)));

        HelpEntry help = new HelpEntry();
        help.setId(UUID.randomUUID().toString());
        help.setFirstCategory(top);
        help.setSecondCategory(sub);
        // A help entry filed under both categories is saved straight to the store.
        mongoTemplate.save(help);
        // Removing the top category leaves the supplier with no help categories at all, child
        // included, and deletes the help entry that referred to them.
        mvc.perform(json(delete(A + "HelpCategory/remove"), token, new HelpCategoryRemoveCommand(null, top)));
        assertEquals(0, mongoTemplate.findById("wanan", SupplierEntry.class).getHelpCategories().size());
        assertNull(mongoTemplate.findById(help.getId(), HelpEntry.class));
    }
}
