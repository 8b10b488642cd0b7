/*
 * Spring Data builds this MongoDB repository for SupplierEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.SupplierEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface SupplierEntryRepository extends MongoRepository<SupplierEntry, String>, QueryDslPredicateExecutor<SupplierEntry> {
}
