/*
 * Spring Data builds this MongoDB repository for CouponHistoricEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.CouponHistoricEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface CouponHistoricEntryRepository extends MongoRepository<CouponHistoricEntry, String>, QueryDslPredicateExecutor<CouponHistoricEntry> {
}
