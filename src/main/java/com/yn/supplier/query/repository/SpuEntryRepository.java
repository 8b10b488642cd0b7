/*
 * Spring Data repository for SpuEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.SpuEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface SpuEntryRepository extends MongoRepository<SpuEntry, String>, QueryDslPredicateExecutor<SpuEntry> {
}
