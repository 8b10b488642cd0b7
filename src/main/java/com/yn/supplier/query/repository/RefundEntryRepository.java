/*
 * Spring Data repository for RefundEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.RefundEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface RefundEntryRepository extends MongoRepository<RefundEntry, String>, QueryDslPredicateExecutor<RefundEntry> {
}
