/*
 * Spring Data builds this MongoDB repository for TenantEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.TenantEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface TenantEntryRepository extends MongoRepository<TenantEntry, String>, QueryDslPredicateExecutor<TenantEntry> {
}
