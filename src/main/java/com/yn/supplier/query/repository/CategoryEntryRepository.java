/*
 * Spring Data builds this MongoDB repository for CategoryEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.CategoryEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface CategoryEntryRepository extends MongoRepository<CategoryEntry, String>, QueryDslPredicateExecutor<CategoryEntry> {
}
