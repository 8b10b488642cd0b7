/*
 * Spring Data builds this MongoDB repository for PromotionGoodsEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.PromotionGoodsEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface PromotionGoodsEntryRepository extends MongoRepository<PromotionGoodsEntry, String>, QueryDslPredicateExecutor<PromotionGoodsEntry> {
}
