/*
 * Spring Data builds this MongoDB repository for ApkEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.ApkEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface ApkEntryRepository extends MongoRepository<ApkEntry, String>, QueryDslPredicateExecutor<ApkEntry> {
}
