/*
 * Spring Data builds this MongoDB repository for HelpEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.HelpEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface HelpEntryRepository extends MongoRepository<HelpEntry, String>, QueryDslPredicateExecutor<HelpEntry> {
}
