/*
 * Drives the user-side tenant endpoints through create, update, read and remove, using a token
 * built for a fresh UserEntry. The id returned by create is used to inspect the stored TenantEntry
 * in MongoDB, including tenant and scope ids that the command itself never carries.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.query.entry.TenantEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.tenant.api.command.TenantCreateCommand;
import com.yn.supplier.tenant.api.command.TenantRemoveCommand;
import com.yn.supplier.tenant.api.command.TenantUpdateCommand;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class TenantTest extends SupplierWebTestBase {

    @Test
    public void createUpdateReadRemove() throws Exception {
        String token = userToken(new UserEntry());
        String id = mvc.perform(json(post("/supplier/user/tenant/create"), token, new TenantCreateCommand("shop")))
                .andReturn().getResponse().getContentAsString();
        TenantEntry entry = mongoTemplate.findById(id, TenantEntry.class);
        // The command carries only the name "shop", yet the tenant is bound to "wanan" and its
        // scope to "wanan_scope".
        assertEquals("wanan", entry.getTenantId());
        assertEquals("wanan_scope", entry.getScopeId());

        mvc.perform(json(put("/supplier/user/tenant/update"), token, new TenantUpdateCommand(id, "shop 2")));
        mvc.perform(get("/supplier/user/tenant/one").param("id", id)).andExpect(jsonPath("$.name").value("shop 2"));

        mvc.perform(json(delete("/supplier/user/tenant/remove"), token, new TenantRemoveCommand(id)));
        // Removal deletes the document outright.
        assertNull(mongoTemplate.findById(id, TenantEntry.class));
    }
}
