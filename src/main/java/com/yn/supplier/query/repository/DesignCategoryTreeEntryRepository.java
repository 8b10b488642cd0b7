/*
 * Spring Data builds this MongoDB repository for DesignCategoryTreeEntry at runtime, with
 * String-keyed CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DesignCategoryTreeEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignCategoryTreeEntryRepository extends MongoRepository<DesignCategoryTreeEntry, String>, QueryDslPredicateExecutor<DesignCategoryTreeEntry> {
}
