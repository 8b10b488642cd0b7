/*
 * Spring Data builds this MongoDB repository for GoodsFullEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.GoodsFullEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface GoodsFullEntryRepository extends MongoRepository<GoodsFullEntry, String>, QueryDslPredicateExecutor<GoodsFullEntry> {
}
