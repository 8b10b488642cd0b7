/*
 * Spring Data builds this MongoDB repository for CouponEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.CouponEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface CouponEntryRepository extends MongoRepository<CouponEntry, String>, QueryDslPredicateExecutor<CouponEntry> {
}
