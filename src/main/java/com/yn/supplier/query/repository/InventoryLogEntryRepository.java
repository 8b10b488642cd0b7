/*
 * Spring Data builds this MongoDB repository for InventoryLogEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.InventoryLogEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface InventoryLogEntryRepository extends MongoRepository<InventoryLogEntry, String>, QueryDslPredicateExecutor<InventoryLogEntry> {
}
