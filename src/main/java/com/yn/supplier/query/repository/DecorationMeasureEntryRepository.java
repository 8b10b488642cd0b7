/*
 * Spring Data builds this MongoDB repository for DecorationMeasureEntry at runtime, with
 * String-keyed CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DecorationMeasureEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DecorationMeasureEntryRepository extends MongoRepository<DecorationMeasureEntry, String>, QueryDslPredicateExecutor<DecorationMeasureEntry> {
}
