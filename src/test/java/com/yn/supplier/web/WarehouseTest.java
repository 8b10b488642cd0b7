/*
 * Tests the admin warehouse endpoints: create, update, read and remove, and stock movement, where
 * inputs and outputs change per-barcode quantities and each movement is written to the inventory
 * log. Quantities are read back through the SKU and SPU endpoints, and the log entries are read
 * directly from MongoDB. A request that names an unknown warehouse is expected to surface
 * ObjectNotFoundException wrapped in NestedServletException from perform.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.common.exception.ObjectNotFoundException;
import com.yn.supplier.query.entry.InventoryLogEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.WarehouseEntry;
import com.yn.supplier.warehouse.api.command.WarehouseCreateCommand;
import com.yn.supplier.warehouse.api.command.WarehouseInputCommand;
import com.yn.supplier.warehouse.api.command.WarehouseOutputCommand;
import com.yn.supplier.warehouse.api.command.WarehouseRemoveCommand;
import com.yn.supplier.warehouse.api.command.WarehouseUpdateCommand;
import com.yn.supplier.warehouse.api.value.Inventory;
import com.yn.supplier.warehouse.api.value.TransferType;

import java.util.*;

import org.junit.Test;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.web.util.NestedServletException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class WarehouseTest extends SupplierWebTestBase {

    @Test
    public void createUpdateReadRemove() throws Exception {
        String token = adminToken();
        // The random suffix makes the name filters below match only this test's warehouse, which
        // the page total of 1 relies on.
        String name = "wh-" + UUID.randomUUID();
        String id = mvc.perform(json(post("/supplier/admin/warehouse/create"), token, new WarehouseCreateCommand(name)))
                .andReturn().getResponse().getContentAsString();
        // The new warehouse is stored under the admin's tenant "wanan".
        assertEquals("wanan", mongoTemplate.findById(id, WarehouseEntry.class).getTenantId());

        mvc.perform(json(put("/supplier/admin/warehouse/update"), token, new WarehouseUpdateCommand(id, name + "-2")));
        mvc.perform(get("/supplier/admin/warehouse/one").param("id", id)).andExpect(jsonPath("$.name").value(name + "-2"));
        mvc.perform(get("/supplier/admin/warehouse/list").param("name", name + "-2")).andExpect(jsonPath("$[0].id").value(id));
        mvc.perform(get("/supplier/admin/warehouse/page").param("name", name + "-2"))
                .andExpect(jsonPath("$.totalElements").value(1)).andExpect(jsonPath("$.content[0].id").value(id));

        mvc.perform(json(delete("/supplier/admin/warehouse/remove"), token, new WarehouseRemoveCommand(id)));
        assertNull(mongoTemplate.findById(id, WarehouseEntry.class));
    }

    @Test
    public void inputAndOutput() throws Exception {
        String token = adminToken();
        String id = mvc.perform(json(post("/supplier/admin/warehouse/create"), token, new WarehouseCreateCommand("wh")))
                .andReturn().getResponse().getContentAsString();
        String barcode = UUID.randomUUID().toString(), other = UUID.randomUUID().toString();
        String spuCode = "spu-" + barcode;
        SkuEntry sku = new SkuEntry();
        sku.setBarcode(barcode);
        sku.setSpuCode(spuCode);
        // Only barcode gets a SKU in the store; other has none, and the test still expects its
        // stock to be counted.
        mongoTemplate.insert(sku);

        mvc.perform(json(put("/supplier/admin/warehouse/input"), token, new WarehouseInputCommand(id,
                new HashSet<>(Arrays.asList(new Inventory(barcode, 5), new Inventory(other, 1))))));
        mvc.perform(json(put("/supplier/admin/warehouse/input"), token, new WarehouseInputCommand(id, Collections.singleton(new Inventory(barcode, 3)))));
        mvc.perform(json(put("/supplier/admin/warehouse/output"), token, new WarehouseOutputCommand(id, Collections.singleton(new Inventory(barcode, 2)))));

        // Stock of barcode is 5 + 3 − 2 = 6 across the three requests, and other stays at 1.
        mvc.perform(get("/supplier/admin/warehouse/quantityOfSku").param("barcode", barcode)).andExpect(jsonPath("$").value(6));
        mvc.perform(get("/supplier/admin/warehouse/quantityOfSku").param("barcode", other)).andExpect(jsonPath("$").value(1));
        // The SPU query answers with a map keyed by barcode; other has no SKU under spuCode, so
        // the map holds the single key barcode with 6.
        mvc.perform(get("/supplier/admin/warehouse/quantityOfSpu").param("code", spuCode))
                .andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$['" + barcode + "']").value(6));

        List<InventoryLogEntry> logs = mongoTemplate.find(new Query(Criteria.where("barcode").is(barcode)), InventoryLogEntry.class);
        // Three log entries exist for barcode, one for each request that touched it.
        assertEquals(3, logs.size());
        // The output entry records quantity 2 and also carries the warehouse name and the SKU's
        // SPU code.
        InventoryLogEntry out = logs.stream().filter(l -> l.getType() == TransferType.OUTPUT_BY_ADMIN).findFirst().get();
        assertEquals(2, out.getQuantity().intValue());
        assertEquals("wh", out.getWarehouseName());
        assertEquals(spuCode, out.getSpuCode());

        // 不存在的仓库
        try {
            // The unknown id makes perform throw; if it returned instead, the next line fails the
            // test, and the catch checks that the cause is ObjectNotFoundException.
            mvc.perform(json(put("/supplier/admin/warehouse/input"), token, new WarehouseInputCommand("none-" + id, Collections.singleton(new Inventory(barcode, 1)))));
            throw new AssertionError("expected ObjectNotFoundException");
        } catch (NestedServletException e) {
            assertTrue(e.getCause() instanceof ObjectNotFoundException);
        }
    }
}
