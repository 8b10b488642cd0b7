/*
 * Spring Data builds this MongoDB repository for CartEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.CartEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface CartEntryRepository extends MongoRepository<CartEntry, String>, QueryDslPredicateExecutor<CartEntry> {
}
