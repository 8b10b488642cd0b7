/*
 * Spring Data builds this MongoDB repository for DesignCategoryEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DesignCategoryEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignCategoryEntryRepository extends MongoRepository<DesignCategoryEntry, String>, QueryDslPredicateExecutor<DesignCategoryEntry> {
}
