/*
 * Spring Data builds this MongoDB repository for GoodsEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.GoodsEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface GoodsEntryRepository extends MongoRepository<GoodsEntry, String>, QueryDslPredicateExecutor<GoodsEntry> {
}
