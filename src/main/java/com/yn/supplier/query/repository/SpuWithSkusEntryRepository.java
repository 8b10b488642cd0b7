/*
 * Spring Data builds this MongoDB repository for SpuWithSkusEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.SpuWithSkusEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface SpuWithSkusEntryRepository extends MongoRepository<SpuWithSkusEntry, String>, QueryDslPredicateExecutor<SpuWithSkusEntry> {
}
