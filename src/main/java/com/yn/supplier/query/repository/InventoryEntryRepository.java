/*
 * Spring Data builds this MongoDB repository for InventoryEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.InventoryEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface InventoryEntryRepository extends MongoRepository<InventoryEntry, String>, QueryDslPredicateExecutor<InventoryEntry> {
}
