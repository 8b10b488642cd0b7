/*
 * Spring Data repository for WarehouseEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting, keyed by warehouse id.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.WarehouseEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface WarehouseEntryRepository extends MongoRepository<WarehouseEntry, String>, QueryDslPredicateExecutor<WarehouseEntry> {
}
