/*
 * Spring Data builds this MongoDB repository for AdminEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.AdminEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface AdminEntryRepository extends MongoRepository<AdminEntry, String>, QueryDslPredicateExecutor<AdminEntry> {
}
