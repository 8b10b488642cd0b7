/*
 * Spring Data builds this MongoDB repository for DecorationBuildingsEntry at runtime, with
 * String-keyed CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DecorationBuildingsEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DecorationBuildingsEntryRepository extends MongoRepository<DecorationBuildingsEntry, String>, QueryDslPredicateExecutor<DecorationBuildingsEntry> {
}
