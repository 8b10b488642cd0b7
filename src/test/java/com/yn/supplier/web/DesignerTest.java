/*
 * Runs the designer module end to end: registration and sign-in with SMS codes, password and
 * mobile changes, profile updates and listings, appointments, and blogs and works. To get a code,
 * a test asks the app to send one and then reads it back from the service at sms.url, so that
 * service must be running. Designers built directly in MongoDB get a token cached in Redis and
 * skip registration. Fresh random mobiles and UUIDs keep records from other tests from matching.
 */
package com.yn.supplier.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.common.util.MD5Utils;
import com.yn.supplier.designer.api.command.DesignerAppointmentCreateCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerAppointmentUpdateStatueCommand;
import com.yn.supplier.designer.api.command.DesignerForgetCommand;
import com.yn.supplier.designer.api.command.DesignerLoginCommand;
import com.yn.supplier.designer.api.command.DesignerRegCommand;
import com.yn.supplier.designer.api.command.DesignerUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerUpdateMobileCommand;
import com.yn.supplier.designer.api.command.DesignerUpdatePwdCommand;
import com.yn.supplier.designer.api.value.DesignerAccount;
import com.yn.supplier.designer.api.value.DesignerStatue;
import com.yn.supplier.designer.api.value.VisualState;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.query.entry.DesignerAppointmentEntry;
import com.yn.supplier.query.entry.DesignerEntry;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.client.RestTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class DesignerTest extends SupplierWebTestBase {

    private static final String D = "/supplier/designer/";

    /**
     * Base address of the SMS service; the tests read codes back from its /code endpoint.
     */
    @Value("${sms.url}")
    private String smsUrl;

    /**
     * Builds an 11-character number: "139" followed by a zero-padded 8-digit draw from 0 to
     * 99999999. For example, 42 gives "13900000042".
     */
    private static String mobile() {
        return String.format("139%08d", ThreadLocalRandom.current().nextInt(100000000));
    }

    /** Has the SMS gateway send a code to the mobile and reads it back, as the phone shows it. */
    private String code(String mobile) throws Exception {
        // The response is ignored; only the code being sent matters.
        mvc.perform(post(D + "Designer/send/sms_mobile_code").param("mobile", mobile));
        // {m} is filled from the trailing argument, so RestTemplate URL-encodes the mobile into
        // the query.
        return new RestTemplate().getForObject(smsUrl + "/code?mobile={m}", String.class, mobile);
    }

    /**
     * Returns the response body as text; callers use it as an id, as a JSON object to parse, or as
     * an empty body.
     */
    private String body(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    private DesignerEntry byId(String id) {
        return mongoTemplate.findById(id, DesignerEntry.class);
    }

    /** An enabled designer signed in as login does; returns the token. */
    private String designerToken(DesignerEntry designer) {
        // These fields are always overwritten, while fields the caller set earlier, such as
        // district or isTop, are kept.
        designer.setId(UUID.randomUUID().toString());
        designer.setTenantId("wanan");
        designer.setMobile(mobile());
        designer.setDesignerAccount(new DesignerAccount(designer.getMobile(), "x", "y"));
        designer.setDesignerStatue(DesignerStatue.ENABLED);
        mongoTemplate.save(designer);
        String token = UUID.randomUUID().toString();
        // Caches the entry as JSON under the designer token key, so requests with this token count
        // as signed in without a call to login.
        redis.opsForValue().set(CacheConsts.TOKEN_DESIGNER(token), JSON.toJSONString(designer));
        return token;
    }

    @Test
    public void regLoginInfoLogout() throws Exception {
        String mobile = mobile();
        String code = code(mobile);
        // A code with an extra "0" is refused with YNAC_208003, and the registration that follows
        // with the real code still succeeds.
        assertError(YnacError.YNAC_208003, json(post(D + "Designer/reg"), "", new DesignerRegCommand(mobile, code + "0", "pw", "Ann")));
        String id = JSON.parseObject(body(json(post(D + "Designer/reg"), "", new DesignerRegCommand(mobile, code, "pw", "Ann")))).getString("id");
        DesignerEntry designer = byId(id);
        assertEquals(DesignerStatue.ENABLED, designer.getDesignerStatue());
        assertEquals(mobile, designer.getDesignerAccount().getAccount());
        // The expected hash is md5AndSalt of md5("pw") with the saved salt, recomputed here to
        // match the stored password.
        assertEquals(MD5Utils.md5AndSalt(MD5Utils.md5("pw"), designer.getDesignerAccount().getPasswordSalt()), designer.getDesignerAccount().getPassword());
        // Registering the same mobile again, even with a valid code, gives YNAC_201004.
        assertError(YnacError.YNAC_201004, json(post(D + "Designer/reg"), "", new DesignerRegCommand(mobile, code, "pw", "Ann")));

        // A new random mobile has no designer and gives YNAC_202001; a wrong password for the real
        // mobile gives YNAC_201002.
        assertError(YnacError.YNAC_202001, json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile(), "pw", false)));
        assertError(YnacError.YNAC_201002, json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "bad", false)));
        mvc.perform(json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw", false))).andExpect(jsonPath("$.id").value(id));
        // The login with the flag false is checked only for the id; the token comes from a login
        // with the flag true.
        String token = JSON.parseObject(body(json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw", true)))).getString("token");
        // info returns the mobile but must leave out designerAccount, so the password and salt do
        // not appear in this response.
        mvc.perform(get(D + "Designer/info").header("User-Token", token))
                .andExpect(jsonPath("$.mobile").value(mobile)).andExpect(jsonPath("$.designerAccount").doesNotExist());
        mvc.perform(post(D + "Designer/logout").header("User-Token", token));
        // After logout, the same token is refused with YNAC_201001.
        assertError(YnacError.YNAC_201001, get(D + "Designer/info").header("User-Token", token));

        // Saving the copy read earlier overwrites the stored designer with a disabled one, and
        // login then gives YNAC_212002.
        designer.setDesignerStatue(DesignerStatue.DISABLED);
        mongoTemplate.save(designer);
        assertError(YnacError.YNAC_212002, json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw", false)));
    }

    @Test
    public void passwordAndMobile() throws Exception {
        String mobile = mobile();
        String id = JSON.parseObject(body(json(post(D + "Designer/reg"), "", new DesignerRegCommand(mobile, code(mobile), "pw", "Bo")))).getString("id");
        String token = JSON.parseObject(body(json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw", true)))).getString("token");

        // sms_code sends to the signed-in designer's own mobile, which the next line uses to read
        // the code back.
        mvc.perform(post(D + "Designer/send/sms_code").header("User-Token", token));
        String code = new RestTemplate().getForObject(smsUrl + "/code?mobile={m}", String.class, mobile);
        assertError(YnacError.YNAC_208003, json(post(D + "Designer/update/password"), token, new DesignerUpdatePwdCommand(null, code + "0", "pw2")));
        // The same code still works after the wrong attempt above, as the login with "pw2" proves.
        mvc.perform(json(post(D + "Designer/update/password"), token, new DesignerUpdatePwdCommand(null, code, "pw2")));
        assertError(YnacError.YNAC_201002, json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw", false)));
        mvc.perform(json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw2", false))).andExpect(jsonPath("$.id").value(id));

        // forget needs no token: "x" gives YNAC_208003, and a fresh code resets the password to
        // "pw3".
        assertError(YnacError.YNAC_208003, json(post(D + "Designer/forget/password"), "", new DesignerForgetCommand(mobile, "x", "pw3")));
        mvc.perform(json(post(D + "Designer/forget/password"), "", new DesignerForgetCommand(mobile, code(mobile), "pw3")));
        mvc.perform(json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw3", false))).andExpect(jsonPath("$.id").value(id));

        // Registers a second designer so that its mobile is taken for the clash case below.
        String taken = mobile();
        body(json(post(D + "Designer/reg"), "", new DesignerRegCommand(taken, code(taken), "pw", "Cy")));
        // The codes for the current and the new mobile are fetched up front, and the final change
        // at the end proves they stayed valid through the failed attempts.
        String oldCode = code(mobile);
        String newMobile = mobile();
        String newCode = code(newMobile);
        // Each attempt breaks one part: the current mobile as target gives YNAC_208002, a wrong
        // first code gives YNAC_208005, a wrong code for the new mobile gives YNAC_208004, and a
        // taken mobile gives YNAC_208001.
        assertError(YnacError.YNAC_208002, json(post(D + "Designer/update/mobile"), token, new DesignerUpdateMobileCommand(null, oldCode, mobile, oldCode)));
        assertError(YnacError.YNAC_208005, json(post(D + "Designer/update/mobile"), token, new DesignerUpdateMobileCommand(null, "x", newMobile, newCode)));
        assertError(YnacError.YNAC_208004, json(post(D + "Designer/update/mobile"), token, new DesignerUpdateMobileCommand(null, oldCode, newMobile, "x")));
        assertError(YnacError.YNAC_208001, json(post(D + "Designer/update/mobile"), token, new DesignerUpdateMobileCommand(null, oldCode, taken, code(taken))));
        mvc.perform(json(post(D + "Designer/update/mobile"), token, new DesignerUpdateMobileCommand(null, oldCode, newMobile, newCode)));
        // After the change the old mobile no longer signs in, while the new one does with the same
        // password.
        assertError(YnacError.YNAC_202001, json(post(D + "Designer/login"), "", new DesignerLoginCommand(mobile, "pw3", false)));
        mvc.perform(json(post(D + "Designer/login"), "", new DesignerLoginCommand(newMobile, "pw3", false)))
                .andExpect(jsonPath("$.id").value(id)).andExpect(jsonPath("$.mobile").value(newMobile));
    }

    @Test
    public void listingAndProfile() throws Exception {
        DesignerEntry ann = new DesignerEntry();
        designerToken(ann);
        // A UUID as the district suffix means the district filter below matches only this test's
        // designers.
        String area = UUID.randomUUID().toString();
        // The asserts that follow check that the account and status saved earlier survive an
        // update that does not carry them.
        mvc.perform(json(put(D + "Designer/update"), "", new DesignerUpdateCommand(ann.getId(), "Ann", "Pudong " + area, "kitchen")));
        DesignerEntry updated = byId(ann.getId());
        assertEquals("Pudong " + area, updated.getDistrict());
        assertEquals(ann.getDesignerAccount(), updated.getDesignerAccount());
        assertEquals(DesignerStatue.ENABLED, updated.getDesignerStatue());

        DesignerEntry off = new DesignerEntry();
        off.setDistrict("Pudong " + area);
        off.setGoodAtSpace("kitchen");
        off.setIsTop(true);
        designerToken(off);
        // off shares the district, space and isTop but is disabled directly in MongoDB, so the
        // page returning ann alone shows that disabled designers are left out.
        off.setDesignerStatue(DesignerStatue.DISABLED);
        mongoTemplate.save(off);
        mvc.perform(get(D + "Designer/page").param("districts", area).param("goodAtSpaces", "kitchen"))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(ann.getId()))
                .andExpect(jsonPath("$.content[0].designerAccount").doesNotExist());
        mvc.perform(get(D + "Designer/list").param("id", ann.getId())).andExpect(jsonPath("$[0].designerAccount").doesNotExist());
        // With "bath" nothing matches, so the space filter also applies.
        mvc.perform(get(D + "Designer/page").param("districts", area).param("goodAtSpaces", "bath"))
                .andExpect(jsonPath("$.totalElements").value(0));
        // one still returns a disabled designer, and still without the account.
        mvc.perform(get(D + "Designer/one").param("id", off.getId())).andExpect(jsonPath("$.designerStatue").value("DISABLED"))
                .andExpect(jsonPath("$.designerAccount").doesNotExist());

        // ann becomes top directly in MongoDB; designerTop must list her and leave out off, even
        // though off is also top, and must contain no "passwordSalt".
        updated.setIsTop(true);
        mongoTemplate.save(updated);
        String top = body(get(D + "Designer/designerTop"));
        assertEquals(true, top.contains(ann.getId()));
        assertEquals(false, top.contains(off.getId()));
        assertEquals(false, top.contains("passwordSalt"));
    }

    @Test
    public void appointments() throws Exception {
        DesignerEntry designer = new DesignerEntry();
        String token = designerToken(designer);
        String a = "/supplier/designer/designerAppointment/";
        // create answers the new id as the body; the third appointment belongs to another designer
        // id.
        String shown = body(json(post(a + "create"), "", new DesignerAppointmentCreateCommand(designer.getId(), "visit", VisualState.RELEASE)));
        // Created with no visual state, this appointment is left out of the list and page below,
        // which return only the shown one.
        String hidden = body(json(post(a + "create"), "", new DesignerAppointmentCreateCommand(designer.getId(), "draft", null)));
        String others = body(json(post(a + "create"), "", new DesignerAppointmentCreateCommand("someone", "visit", VisualState.RELEASE)));
        // A null visual state in the update keeps RELEASE, as the read below confirms.
        mvc.perform(json(put(a + "update"), "", new DesignerAppointmentUpdateCommand(shown, "visit 2", null)));
        mvc.perform(json(put(a + "changeAppointmentStatue"), "", new DesignerAppointmentUpdateStatueCommand(shown, "DONE")));
        // An appointment of another designer, read with this designer's token, comes back as an
        // empty body.
        assertEquals("", body(get(a + "one").param("id", others).header("User-Token", token)));
        mvc.perform(get(a + "one").param("id", shown).header("User-Token", token)).andExpect(jsonPath("$.name").value("visit 2"))
                .andExpect(jsonPath("$.visualState").value("RELEASE")).andExpect(jsonPath("$.appointmentStatue").value("DONE"));
        mvc.perform(get(a + "list").header("User-Token", token)).andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].id").value(shown));
        mvc.perform(get(a + "page").header("User-Token", token))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(shown));
        // remove is sent without a token, and the record is then gone from MongoDB.
        mvc.perform(json(delete(a + "remove"), "", new DesignerAppointmentRemoveCommand(hidden)));
        assertNull(mongoTemplate.findById(hidden, DesignerAppointmentEntry.class));
    }

    @Test
    public void blogsAndWorks() throws Exception {
        DesignerEntry designer = new DesignerEntry();
        designer.setName("Dee");
        String token = designerToken(designer);
        // A second designer, whose token must see none of these records.
        String other = designerToken(new DesignerEntry());
        // Runs the same steps for blogs and for works; the body is a plain JSON object because
        // only title and id are sent.
        for (String b : new String[]{"/supplier/designer/designerBlog/", "/supplier/designer/designerWorks/"}) {
            JSONObject title = new JSONObject();
            title.put("title", "loft");
            // create answers the id; one later shows the name "Dee" and the designerId, which come
            // from the signed-in designer, not from the request.
            String id = body(json(post(b + "create"), token, title));
            title.put("id", id);
            title.put("title", "loft 2");
            mvc.perform(json(put(b + "update"), token, title));
            mvc.perform(get(b + "one").param("id", id)).andExpect(jsonPath("$.title").value("loft 2"))
                    .andExpect(jsonPath("$.name").value("Dee")).andExpect(jsonPath("$.designerId").value(designer.getId()));
            mvc.perform(get(b + "page").header("User-Token", token)).andExpect(jsonPath("$.totalElements").value(1));
            mvc.perform(get(b + "page").header("User-Token", other)).andExpect(jsonPath("$.totalElements").value(0));
            // remove takes the same object with its id, after which the owner's page count drops
            // to 0.
            mvc.perform(json(delete(b + "remove"), token, title));
            mvc.perform(get(b + "page").header("User-Token", token)).andExpect(jsonPath("$.totalElements").value(0));
        }
    }
}
