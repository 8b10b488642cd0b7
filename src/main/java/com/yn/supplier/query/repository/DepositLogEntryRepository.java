/*
 * Spring Data builds this MongoDB repository for DepositLogEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DepositLogEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DepositLogEntryRepository extends MongoRepository<DepositLogEntry, String>, QueryDslPredicateExecutor<DepositLogEntry> {
}
