/*
 * Spring Data repository for SkuEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.SkuEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface SkuEntryRepository extends MongoRepository<SkuEntry, String>, QueryDslPredicateExecutor<SkuEntry> {
}
