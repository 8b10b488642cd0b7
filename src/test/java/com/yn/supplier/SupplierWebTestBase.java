package com.yn.supplier;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * One Spring context for all tests: the whole program, with the MongoDB stand-in served in-process
 * on a free port; Redis and RabbitMQ are those started by bin/services.sh.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
public abstract class SupplierWebTestBase {

    static {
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
}
