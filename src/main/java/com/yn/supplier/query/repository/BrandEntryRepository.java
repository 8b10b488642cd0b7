/*
 * Spring Data builds this MongoDB repository for BrandEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.BrandEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface BrandEntryRepository extends MongoRepository<BrandEntry, String>, QueryDslPredicateExecutor<BrandEntry> {
}
