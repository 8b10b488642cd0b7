/*
 * Spring Data builds this MongoDB repository for PreSaleFullEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.PreSaleFullEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface PreSaleFullEntryRepository extends MongoRepository<PreSaleFullEntry, String>, QueryDslPredicateExecutor<PreSaleFullEntry> {
}
