/*
 * Runs the exchange endpoints through one lifecycle as a signed-in user. create returns the id as
 * the body, update renames the record, one, list and page find it by that name, and remove deletes
 * it from MongoDB.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.exchange.api.command.ExchangeCreateCommand;
import com.yn.supplier.exchange.api.command.ExchangeRemoveCommand;
import com.yn.supplier.exchange.api.command.ExchangeUpdateCommand;
import com.yn.supplier.query.entry.ExchangeEntry;
import com.yn.supplier.query.entry.UserEntry;

import java.util.UUID;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class ExchangeTest extends SupplierWebTestBase {

    @Test
    public void createUpdateReadRemove() throws Exception {
        // The UUID in the name lets list and page match only this record, so the expected total of
        // one holds even with exchanges left by other tests.
        String token = userToken(new UserEntry()), name = "exchange-" + UUID.randomUUID();
        String id = mvc.perform(json(post("/supplier/user/exchange/create"), token, new ExchangeCreateCommand("x")))
                .andReturn().getResponse().getContentAsString();
        // The responses of update and remove are not checked; the reads and the final findById
        // prove each step.
        mvc.perform(json(put("/supplier/user/exchange/update"), token, new ExchangeUpdateCommand(id, name)));
        mvc.perform(get("/supplier/user/exchange/one").param("id", id)).andExpect(jsonPath("$.name").value(name));
        mvc.perform(get("/supplier/user/exchange/list").param("name", name)).andExpect(jsonPath("$[0].id").value(id));
        mvc.perform(get("/supplier/user/exchange/page").param("name", name))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(id));

        mvc.perform(json(delete("/supplier/user/exchange/remove"), token, new ExchangeRemoveCommand(id)));
        assertNull(mongoTemplate.findById(id, ExchangeEntry.class));
    }
}
