/*
 * Spring Data repository for RoleEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.RoleEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface RoleEntryRepository extends MongoRepository<RoleEntry, String>, QueryDslPredicateExecutor<RoleEntry> {
}
