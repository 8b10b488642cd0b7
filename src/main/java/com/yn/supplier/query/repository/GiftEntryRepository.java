/*
 * Spring Data builds this MongoDB repository for GiftEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.GiftEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface GiftEntryRepository extends MongoRepository<GiftEntry, String>, QueryDslPredicateExecutor<GiftEntry> {
}
