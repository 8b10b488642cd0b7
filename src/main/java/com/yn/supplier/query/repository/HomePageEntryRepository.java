/*
 * Spring Data builds this MongoDB repository for HomePageEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.HomePageEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface HomePageEntryRepository extends MongoRepository<HomePageEntry, String>, QueryDslPredicateExecutor<HomePageEntry> {
}
