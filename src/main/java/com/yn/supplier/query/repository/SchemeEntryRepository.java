/*
 * Spring Data builds this MongoDB repository for SchemeEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.SchemeEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface SchemeEntryRepository extends MongoRepository<SchemeEntry, String>, QueryDslPredicateExecutor<SchemeEntry> {
}
