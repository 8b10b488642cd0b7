/*
 * Runs an integral design through create, read, update, list, page and remove over MockMvc. A
 * building and two house-type family documents are inserted into Mongo first, so the reads can
 * show the names resolved from the ids that the commands carry. The second create argument holds
 * "GD " plus a random city. The list and page filters by that city find the design, while the city
 * with an extra character finds nothing.
 */
package com.yn.supplier.web;

import com.yn.supplier.SupplierWebTestBase;
import com.yn.supplier.design.api.command.IntegralDesignCreateCommand;
import com.yn.supplier.design.api.command.IntegralDesignRemoveCommand;
import com.yn.supplier.design.api.command.IntegralDesignUpdateCommand;
import com.yn.supplier.query.entry.DecorationBuildingsEntry;
import com.yn.supplier.query.entry.DecorationFamiliesEntry;
import com.yn.supplier.query.entry.IntegralDesignEntry;
import com.yn.supplier.query.entry.UserEntry;

import java.util.UUID;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

public class IntegralDesignTest extends SupplierWebTestBase {

    @Test
    public void createUpdateReadRemoveWithNamesAndCity() throws Exception {
        // The random name and city keep list and page results limited to this test's design.
        String token = userToken(new UserEntry()), name = "design-" + UUID.randomUUID(), city = UUID.randomUUID().toString();
        DecorationBuildingsEntry building = new DecorationBuildingsEntry();
        building.setBuildingName("tower");
        // Inserting gives the building an id from Mongo, and the create command then passes that
        // id.
        mongoTemplate.insert(building);
        DecorationFamiliesEntry family = new DecorationFamiliesEntry(), family2 = new DecorationFamiliesEntry();
        family.setHouseName("2 rooms");
        family2.setHouseName("3 rooms");
        mongoTemplate.insert(family);
        mongoTemplate.insert(family2);

        String id = mvc.perform(json(post("/supplier/user/integralDesign/create"), token,
                new IntegralDesignCreateCommand(name, "GD " + city, building.getId(), family.getId()))).andReturn().getResponse().getContentAsString();
        // decorationBuilding and decorationFamilie come back as the names "tower" and "2 rooms",
        // not as the ids that were sent.
        mvc.perform(get("/supplier/user/integralDesign/one").param("id", id))
                .andExpect(jsonPath("$.decorationBuilding").value("tower")).andExpect(jsonPath("$.decorationFamilie").value("2 rooms"));
        // The two nulls leave the name and the second field as they were; only the family changes,
        // to family2. The list then shows "3 rooms" next to the unchanged name.
        mvc.perform(json(put("/supplier/user/integralDesign/update"), token,
                new IntegralDesignUpdateCommand(id, null, null, building.getId(), family2.getId())));
        mvc.perform(get("/supplier/user/integralDesign/list").param("city", city))
                .andExpect(jsonPath("$.length()").value(1)).andExpect(jsonPath("$[0].decorationFamilie").value("3 rooms"))
                .andExpect(jsonPath("$[0].name").value(name));
        mvc.perform(get("/supplier/user/integralDesign/page").param("city", city)).andExpect(jsonPath("$.content[0].id").value(id));
        // A city with one extra character matches no design, giving zero results.
        mvc.perform(get("/supplier/user/integralDesign/page").param("city", city + "x")).andExpect(jsonPath("$.totalElements").value(0));

        mvc.perform(json(delete("/supplier/user/integralDesign/remove"), token, new IntegralDesignRemoveCommand(id)));
        // Checked in Mongo directly, so this proves the IntegralDesignEntry document is deleted.
        assertNull(mongoTemplate.findById(id, IntegralDesignEntry.class));
    }
}
