/*
 * Spring Data repository for PromotionCodeEntry documents with String ids. It adds Querydsl
 * predicate queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.PromotionCodeEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface PromotionCodeEntryRepository extends MongoRepository<PromotionCodeEntry, String>, QueryDslPredicateExecutor<PromotionCodeEntry> {
}
