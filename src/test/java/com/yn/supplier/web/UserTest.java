/*
 * Covers the admin user endpoints and their side effects: login tokens that let a user call
 * user-side endpoints, channel grades, deposits with their log, and isolation from another
 * tenant's data. The @Before method signs in as admin before every test, and the private helpers
 * wrap the create, update and tenant-create requests so each test passes only the varying parts.
 * Users are removed and graded by channel id, while reads and updates use the user id returned by
 * create. Results are checked through the endpoints and directly in MongoDB.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.query.entry.ChannelGradeEntry;
import com.yn.supplier.query.entry.DepositLogEntry;
import com.yn.supplier.query.entry.OrderEntry;
import com.yn.supplier.query.entry.TenantEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.tenant.api.command.TenantCreateCommand;
import com.yn.supplier.user.api.command.UserCreateCommand;
import com.yn.supplier.user.api.command.UserRemoveCommand;
import com.yn.supplier.user.api.command.UserUpdateCommand;
import com.yn.supplier.user.api.command.UserUpdateUserDepositCommand;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class UserTest extends SupplierWebTestBase {

    /**
     * Admin token, fetched again before each test by signIn.
     */
    private String admin;

    @Before
    public void signIn() {
        admin = adminToken();
    }

    /**
     * Creates user "tom" in the given channel and returns the new user's id from the response
     * body.
     */
    private String createUser(String channelId) throws Exception {
        return mvc.perform(json(post("/supplier/admin/user/create"), admin, new UserCreateCommand("tom", "139", channelId, null)))
                .andReturn().getResponse().getContentAsString();
    }

    private void update(UserUpdateCommand command) throws Exception {
        mvc.perform(json(put("/supplier/admin/user/update"), admin, command));
    }

    /**
     * Creates a tenant as the holder of userToken and returns its id; the tests use it to see
     * whether a token is accepted.
     */
    private String newTenant(String userToken) throws Exception {
        return mvc.perform(json(post("/supplier/user/tenant/create"), userToken, new TenantCreateCommand("shop")))
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    public void signInWithTheTokensAnUpdateCarriesUntilRemoval() throws Exception {
        String channelId = UUID.randomUUID().toString();
        String id = createUser(channelId);
        // A random token becomes the user's only login token; the update command carries just the
        // id and this list.
        String token = UUID.randomUUID().toString();
        UserUpdateCommand command = new UserUpdateCommand();
        command.setId(id);
        command.setLoginTokens(Arrays.asList(token));
        update(command);
        // The new token now works on the user side, and the tenant it creates gets the scope
        // "wanan_scope"; an unknown token is still refused.
        assertEquals("wanan_scope", mongoTemplate.findById(newTenant(token), TenantEntry.class).getScopeId());
        assertError(YnacError.YNAC_201001, json(post("/supplier/user/tenant/create"), "unknown", new TenantCreateCommand("shop")));

        // Removal takes the channel id, not the user id; afterwards the user is gone and its token
        // is refused with YNAC_201001.
        mvc.perform(json(delete("/supplier/admin/user/remove"), admin, new UserRemoveCommand(channelId)));
        assertNull(mongoTemplate.findById(id, UserEntry.class));
        assertError(YnacError.YNAC_201001, json(post("/supplier/user/tenant/create"), token, new TenantCreateCommand("shop")));
    }

    @Test
    public void adminCreatesUpdatesReadsGradesAndRemovesUsers() throws Exception {
        String channelId = UUID.randomUUID().toString();
        String id = createUser(channelId);
        UserUpdateCommand command = new UserUpdateCommand();
        command.setId(id);
        command.setName("jerry");
        update(command);
        // A user created by the admin belongs to the admin's tenant "wanan".
        mvc.perform(get("/supplier/admin/user/one").param("id", id)).andExpect(jsonPath("$.name").value("jerry"))
                .andExpect(jsonPath("$.tenantId").value("wanan"));
        mvc.perform(get("/supplier/admin/user/list").param("channelId", channelId)).andExpect(jsonPath("$[0].id").value(id));
        mvc.perform(get("/supplier/admin/user/page").param("channelId", channelId)).andExpect(jsonPath("$.totalElements").value(1));

        // A grade with a random id, also used as its name, is saved and then assigned through
        // request parameters holding the channel id and the grade id.
        ChannelGradeEntry grade = new ChannelGradeEntry();
        grade.setId(UUID.randomUUID().toString());
        grade.setName(grade.getId());
        mvc.perform(json(post("/supplier/admin/user/grade/save"), admin, grade));
        mvc.perform(put("/supplier/admin/user/update/grade").header("User-Token", admin)
                .param("channelId", channelId).param("gradeId", grade.getId()));
        assertEquals(grade.getId(), mongoTemplate.findById(id, UserEntry.class).getChannelGrade().getId());

        // An unknown channel gives YNAC_202004, and a user with a stored order gives YNAC_202005,
        // so such a user cannot be removed here.
        assertError(YnacError.YNAC_202004, json(delete("/supplier/admin/user/remove"), admin, new UserRemoveCommand("unknown")));
        OrderEntry order = new OrderEntry();
        order.setUserId(id);
        mongoTemplate.save(order);
        assertError(YnacError.YNAC_202005, json(delete("/supplier/admin/user/remove"), admin, new UserRemoveCommand(channelId)));
    }

    @Test
    public void channelGrades() throws Exception {
        // The list is expected to hold a grade with the id "default" and the name "默认等级".
        mvc.perform(get("/supplier/admin/user/grade/list")).andExpect(jsonPath("$[?(@.id == 'default')].name").value("默认等级"));
        ChannelGradeEntry grade = new ChannelGradeEntry();
        grade.setName(UUID.randomUUID().toString());
        mvc.perform(json(post("/supplier/admin/user/grade/save"), admin, grade));
        // Saving a second grade under the same name fails with YNAC_202002.
        assertError(YnacError.YNAC_202002, json(post("/supplier/admin/user/grade/save"), admin, grade));

        // The stored grade is fetched by name to get its id, since save answers nothing that is
        // read; the update then changes its discount to 0.8.
        ChannelGradeEntry saved = mongoTemplate.findOne(new Query(Criteria.where("name").is(grade.getName())), ChannelGradeEntry.class);
        saved.setDiscount(0.8);
        mvc.perform(json(put("/supplier/admin/user/grade/update"), admin, saved));
        assertEquals(0.8, mongoTemplate.findById(saved.getId(), ChannelGradeEntry.class).getDiscount(), 0);
        grade.setName(UUID.randomUUID().toString());
        mvc.perform(json(post("/supplier/admin/user/grade/save"), admin, grade));
        saved.setName(grade.getName());
        saved.setVersion(1L);
        // After a second grade takes a new name, renaming the first grade to that name clashes and
        // fails with YNAC_202002 as well.
        assertError(YnacError.YNAC_202002, json(put("/supplier/admin/user/grade/update"), admin, saved));

        // The default grade cannot be removed (YNAC_202003), while removing the other grade
        // deletes it.
        assertError(YnacError.YNAC_202003, delete("/supplier/admin/user/grade/remove").param("id", "default"));
        mvc.perform(delete("/supplier/admin/user/grade/remove").param("id", saved.getId()));
        assertNull(mongoTemplate.findById(saved.getId(), ChannelGradeEntry.class));
    }

    @Test
    public void anotherTenantsUsersAndGradesAreOutOfReach() throws Exception {
        UserEntry user = new UserEntry();
        user.setTenantId("other");
        user.setChannelId(UUID.randomUUID().toString());
        // A user and a grade of tenant "other" are written straight to the store, bypassing the
        // endpoints.
        mongoTemplate.save(user);
        ChannelGradeEntry grade = new ChannelGradeEntry();
        grade.setTenantId("other");
        grade.setName("theirs");
        mongoTemplate.save(grade);
        // The admin of "wanan" must not see the foreign grade in the list.
        mvc.perform(get("/supplier/admin/user/grade/list")).andExpect(jsonPath("$[?(@.id == '" + grade.getId() + "')]").doesNotExist());
        // Grading or removing the foreign user reports YNAC_202004, as for a channel that does not
        // exist.
        assertError(YnacError.YNAC_202004, put("/supplier/admin/user/update/grade").header("User-Token", admin)
                .param("channelId", user.getChannelId()).param("gradeId", "default"));
        assertError(YnacError.YNAC_202004, json(delete("/supplier/admin/user/remove"), admin, new UserRemoveCommand(user.getChannelId())));
        // Updating the foreign grade reports it as not found with YNAC_101002.
        assertError(YnacError.YNAC_101002, json(put("/supplier/admin/user/grade/update"), admin, grade));
        // Removing the foreign grade is not checked for an error, but the grade stays stored under
        // "other" and the foreign user still has no grade.
        mvc.perform(delete("/supplier/admin/user/grade/remove").param("id", grade.getId()));
        assertEquals("other", mongoTemplate.findById(grade.getId(), ChannelGradeEntry.class).getTenantId());
        assertNull(mongoTemplate.findById(user.getId(), UserEntry.class).getChannelGrade());
    }

    @Test
    public void depositsChangeTheBalanceAndAreLogged() throws Exception {
        String id = createUser(UUID.randomUUID().toString());
        // A new user starts at 0, since 10 in and 3 out leave 7 below, so withdrawing 1 first
        // fails with YNAC_206004.
        assertError(YnacError.YNAC_206004, json(put("/supplier/admin/user/updateDeposit"), admin,
                new UserUpdateUserDepositCommand(id, "WITHDRAWING", BigDecimal.ONE)));
        mvc.perform(json(put("/supplier/admin/user/updateDeposit"), admin, new UserUpdateUserDepositCommand(id, "DEPOSITING", BigDecimal.TEN)));
        mvc.perform(json(put("/supplier/admin/user/updateDeposit"), admin, new UserUpdateUserDepositCommand(id, "WITHDRAWING", new BigDecimal(3))));
        // compareTo is used because BigDecimal.equals also compares scale, so 7 and 7.00 would
        // differ.
        assertEquals(0, new BigDecimal(7).compareTo(mongoTemplate.findById(id, UserEntry.class).getUserDeposit()));

        // Sorted by createTime, the log holds only the two successful changes, not the failed
        // withdrawal; index 1 is the later one, the withdrawal of 3, with the operator type "管理员".
        mvc.perform(get("/supplier/admin/user/list/depositLog").param("userId", id).param("sort", "createTime"))
                .andExpect(jsonPath("$.totalElements").value(2))
                .andExpect(jsonPath("$.content[1].action").value("WITHDRAWING"))
                .andExpect(jsonPath("$.content[1].amount").value(3))
                .andExpect(jsonPath("$.content[1].operatorType").value("管理员"));
    }
}
