/*
 * Spring Data repository for DesignEntry keyed by String id, adding Querydsl predicate queries to
 * the MongoDB CRUD methods.
 */
package com.yn.supplier.query.entry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignEntryRepository extends MongoRepository<DesignEntry, String>, QueryDslPredicateExecutor<DesignEntry> {
}
