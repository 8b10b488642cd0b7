/*
 * Spring Data builds this MongoDB repository for PreSaleEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.PreSaleEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface PreSaleEntryRepository extends MongoRepository<PreSaleEntry, String>, QueryDslPredicateExecutor<PreSaleEntry> {
}
