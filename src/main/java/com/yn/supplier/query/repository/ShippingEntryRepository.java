/*
 * Spring Data repository for ShippingEntry documents with String ids. It adds Querydsl predicate
 * queries to CRUD, paging and sorting.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.ShippingEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface ShippingEntryRepository extends MongoRepository<ShippingEntry, String>, QueryDslPredicateExecutor<ShippingEntry> {
}
