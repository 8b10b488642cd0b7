/*
 * Spring Data builds this MongoDB repository for DecorationEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DecorationEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DecorationEntryRepository extends MongoRepository<DecorationEntry, String>, QueryDslPredicateExecutor<DecorationEntry> {
}
