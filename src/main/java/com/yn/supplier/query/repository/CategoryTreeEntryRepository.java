/*
 * Spring Data builds this MongoDB repository for CategoryTreeEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.CategoryTreeEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface CategoryTreeEntryRepository extends MongoRepository<CategoryTreeEntry, String>, QueryDslPredicateExecutor<CategoryTreeEntry> {
}
