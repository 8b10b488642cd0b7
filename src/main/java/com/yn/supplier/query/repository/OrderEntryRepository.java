/*
 * Spring Data builds this MongoDB repository for OrderEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.OrderEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface OrderEntryRepository extends MongoRepository<OrderEntry, String>, QueryDslPredicateExecutor<OrderEntry> {
}
