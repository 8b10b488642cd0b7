/*
 * Spring Data builds this MongoDB repository for DesignerEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DesignerEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignerEntryRepository extends MongoRepository<DesignerEntry, String>, QueryDslPredicateExecutor<DesignerEntry> {
}
