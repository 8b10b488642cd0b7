/*
 * Runs one gift through create, partial update, three reads and remove over MockMvc, then checks
 * the removal against Mongo directly.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.gift.api.command.GiftCreateCommand;
import com.yn.supplier.gift.api.command.GiftRemoveCommand;
import com.yn.supplier.gift.api.command.GiftUpdateCommand;
import com.yn.supplier.query.entry.GiftEntry;
import com.yn.supplier.query.entry.UserEntry;

import java.util.UUID;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class GiftTest extends SupplierWebTestBase {

    @Test
    public void createUpdateReadRemove() throws Exception {
        // The random name keeps the list and page filters from matching gifts left by other tests,
        // so the single-result checks below hold.
        String token = userToken(new UserEntry()), name = "gift-" + UUID.randomUUID();
        // The create response body is the new gift's id as plain text, and it is reused as the id
        // for every later call.
        String id = mvc.perform(json(post("/supplier/user/gift/create"), token, new GiftCreateCommand(name, 5)))
                .andReturn().getResponse().getContentAsString();
        // a partial update keeps the name; the listener started useQuantity at 0
        mvc.perform(json(put("/supplier/user/gift/update"), token, new GiftUpdateCommand(id, null, 3)));
        // The reads send no token, unlike the create, update and remove commands, which pass it
        // through the json helper.
        mvc.perform(get("/supplier/user/gift/one").param("id", id)).andExpect(jsonPath("$.name").value(name))
                .andExpect(jsonPath("$.quantity").value(3)).andExpect(jsonPath("$.useQuantity").value(0));
        // `$[0]` assumes the unique name matches only this gift.
        mvc.perform(get("/supplier/user/gift/list").param("name", name)).andExpect(jsonPath("$[0].id").value(id));
        // A totalElements of 1 shows the name filter matched exactly this gift.
        mvc.perform(get("/supplier/user/gift/page").param("name", name))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(id));

        mvc.perform(json(delete("/supplier/user/gift/remove"), token, new GiftRemoveCommand(id)));
        // The check goes to Mongo rather than the one endpoint, so it proves the GiftEntry
        // document itself is gone.
        assertNull(mongoTemplate.findById(id, GiftEntry.class));
    }
}
