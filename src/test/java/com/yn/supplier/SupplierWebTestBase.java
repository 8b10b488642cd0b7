package com.yn.supplier;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.query.entry.AdminEntry;
import com.yn.supplier.query.entry.SupplierEntry;
import com.yn.supplier.query.entry.UserEntry;
import com.yn.supplier.supplier.api.value.BaseSetting;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.runner.RunWith;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.web.util.NestedServletException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One Spring context for all tests: the whole program, with the MongoDB stand-in served in-process
 * on a free port; Redis and RabbitMQ are those started by bin/services.sh.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public abstract class SupplierWebTestBase {

    static {
        // Runs before the Spring context starts, so these system properties take precedence over
        // the configured MongoDB host and port. bind() takes a free port.
        MongoServer mongo = new MongoServer(new MemoryBackend());
        System.setProperty("spring.data.mongodb.host", "127.0.0.1");
        System.setProperty("spring.data.mongodb.port", String.valueOf(mongo.bind().getPort()));
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected MongoTemplate mongoTemplate;

    @Autowired
    protected StringRedisTemplate redis;

    /** Signs an admin of tenant wanan in, as the admin sign-in service does; returns the token. */
    protected String adminToken() {
        // The admin is only cached in Redis; no admin record is saved.
        AdminEntry admin = new AdminEntry();
        admin.setId(UUID.randomUUID().toString());
        admin.setName("admin");
        admin.setTenantId("wanan");
        admin.setScopeId("wanan_scope");
        String token = UUID.randomUUID().toString();
        redis.opsForValue().set(CacheConsts.TOKEN_ADMIN(token), JSON.toJSONString(admin));
        return token;
    }

    /** Saves the user and caches it under a new token, as UserListener does on a sign-in; returns the token. */
    protected String userToken(UserEntry user) {
        // Sets tenant and scope on the caller's entry, which is then saved with them.
        user.setTenantId("wanan");
        user.setScopeId("wanan_scope");
        mongoTemplate.save(user);
        // A random token per call keeps tokens apart across tests that share one Redis.
        String token = UUID.randomUUID().toString();
        redis.opsForValue().set(CacheConsts.TOKEN_USER(token), JSON.toJSONString(user));
        return token;
    }

    /** The request with the token header and the object as its JSON body. */
    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String token, Object body) {
        // Tests pass "" as the token for calls made without signing in.
        return request.header("User-Token", token).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
    }

    /** Replaces the tenant's supplier by one with the default base setting (every list shown, 30 min to cancel). */
    protected SupplierEntry supplier() {
        // Removing first lets every test insert the same id "wanan" again; insert fails on an id
        // already stored.
        mongoTemplate.remove(new Query(Criteria.where("id").is("wanan")), SupplierEntry.class);
        BaseSetting setting = new BaseSetting();
        setting.setSpecList(true);
        setting.setZeroInventoryList(true);
        setting.setCancellingTime(30);
        setting.setReceivingTime(7);
        setting.setCompletedTime(7);
        SupplierEntry supplier = new SupplierEntry();
        supplier.setId("wanan");
        supplier.setTenantId("wanan");
        supplier.setScopeId("wanan_scope");
        supplier.setBaseSetting(setting);
        mongoTemplate.insert(supplier);
        return supplier;
    }

    /** Performs the request and checks that it fails with that error. */
    protected void assertError(YnacError error, RequestBuilder request) throws Exception {
        try {
            // MockMvc rethrows an error the controllers do not handle, wrapped in
            // NestedServletException. Any other cause type fails the cast and the test.
            mvc.perform(request);
            // fail throws AssertionError, which the catch below does not take.
            fail("expected " + error);
        } catch (NestedServletException e) {
            assertEquals(error, ((YnacErrorException) e.getCause()).getError());
        }
    }
}
