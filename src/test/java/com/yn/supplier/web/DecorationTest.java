/*
 * Tests the decoration endpoints over MockMvc as a signed-in user: create, rename through update,
 * read through one, list and page, and remove. It also covers the family, building and style child
 * records that the update command carries. Names built from random UUIDs keep the queries from
 * matching records that other tests leave in the database they all share.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.decoration.api.command.DecorationCreateCommand;
import com.yn.supplier.decoration.api.command.DecorationRemoveCommand;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand.Building;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand.Family;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand.Style;
import com.yn.supplier.query.entry.DecorationEntry;
import com.yn.supplier.query.entry.UserEntry;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class DecorationTest extends SupplierWebTestBase {

    String token;

    /**
     * Runs before each test, so every test acts as a new user, saved in MongoDB under tenant
     * wanan.
     */
    @Before
    public void signIn() {
        token = userToken(new UserEntry());
    }

    /**
     * Returns the raw response body, which the tests use as the new decoration's id.
     */
    String create(String name) throws Exception {
        return mvc.perform(json(post("/supplier/user/decoration/create"), token, new DecorationCreateCommand(name)))
                .andReturn().getResponse().getContentAsString();
    }

    /**
     * Sends the update without checking the response; the tests check its effect through later
     * reads.
     */
    void update(DecorationUpdateCommand command) throws Exception {
        mvc.perform(json(put("/supplier/user/decoration/update"), token, command));
    }

    @Test
    public void createUpdateReadRemove() throws Exception {
        String name = "deco-" + UUID.randomUUID();
        // The record is created as "x" and then renamed, so the reads below match only if the
        // update took effect.
        String id = create("x");
        update(new DecorationUpdateCommand(id, name, null, null, null));
        mvc.perform(get("/supplier/user/decoration/one").param("id", id)).andExpect(jsonPath("$.name").value(name));
        mvc.perform(get("/supplier/user/decoration/list").param("name", name)).andExpect(jsonPath("$[0].id").value(id));
        mvc.perform(get("/supplier/user/decoration/page").param("name", name))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(id));

        mvc.perform(json(delete("/supplier/user/decoration/remove"), token, new DecorationRemoveCommand(id)));
        assertNull(mongoTemplate.findById(id, DecorationEntry.class));
    }

    @Test
    public void familyBuildingAndStyleSavedRenamedAndDeleted() throws Exception {
        // Sending the same familyId again renames the family instead of adding one, so the list
        // still holds one family, now "3 rooms". Sending it with the third argument true removes
        // it, and the list becomes empty.
        String id = create("deco"), familyId = UUID.randomUUID().toString(), style = "style-" + UUID.randomUUID();
        update(new DecorationUpdateCommand(id, null, new Family(familyId, "2 rooms", null), null, null));
        update(new DecorationUpdateCommand(id, null, new Family(familyId, "3 rooms", null), null, null));
        mvc.perform(get("/supplier/user/decoration/familyList").param("decorationId", id))
                .andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].houseName").value("3 rooms"));
        update(new DecorationUpdateCommand(id, null, new Family(familyId, null, true), null, null));
        mvc.perform(get("/supplier/user/decoration/familyList").param("decorationId", id)).andExpect(jsonPath("$.length()").value(0));

        // more than one at once: none is saved
        update(new DecorationUpdateCommand(id, null, null, new Building(null, "tower", null), new Style(null, style, null)));
        mvc.perform(get("/supplier/user/decoration/buildingList").param("decorationId", id)).andExpect(jsonPath("$.length()").value(0));
        // After the rejected combined update, a building sent on its own is stored.
        update(new DecorationUpdateCommand(id, null, null, new Building(null, "tower", null), null));
        mvc.perform(get("/supplier/user/decoration/buildingList").param("decorationId", id)).andExpect(jsonPath("$[0].buildingName").value("tower"));
        update(new DecorationUpdateCommand(id, null, null, null, new Style(null, style, null)));
        // substring(6) drops the "style-" prefix, so the query holds only the UUID part; the
        // single match shows that the style list matches on part of the name.
        mvc.perform(get("/supplier/user/decoration/styleList").param("name", style.substring(6)))
                .andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].decorationId").value(id));
    }
}
