/*
 * Spring Data builds this MongoDB repository for ExchangeEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.ExchangeEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface ExchangeEntryRepository extends MongoRepository<ExchangeEntry, String>, QueryDslPredicateExecutor<ExchangeEntry> {
}
