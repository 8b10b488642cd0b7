/*
 * Spring Data repository for PaymentEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.PaymentEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface PaymentEntryRepository extends MongoRepository<PaymentEntry, String>, QueryDslPredicateExecutor<PaymentEntry> {
}
