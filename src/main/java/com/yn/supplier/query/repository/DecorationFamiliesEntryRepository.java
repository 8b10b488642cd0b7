/*
 * Spring Data builds this MongoDB repository for DecorationFamiliesEntry at runtime, with
 * String-keyed CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DecorationFamiliesEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DecorationFamiliesEntryRepository extends MongoRepository<DecorationFamiliesEntry, String>, QueryDslPredicateExecutor<DecorationFamiliesEntry> {
}
