/*
 * Boots the whole application context and checks that the user gift list answers 200 with an empty
 * JSON array.
 */
package com.yn.supplier;

import org.junit.Test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

public class ApplicationStartTest extends SupplierWebTestBase {

    @Test
    public void startsAndListsGifts() throws Exception {
        mvc.perform(get("/supplier/user/gift/list")).andExpect(status().isOk()).andExpect(content().json("[]"));
    }
}
