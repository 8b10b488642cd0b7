/*
 * Spring Data repository for UserEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.UserEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface UserEntryRepository extends MongoRepository<UserEntry, String>, QueryDslPredicateExecutor<UserEntry> {
}
