/*
 * Spring Data builds this MongoDB repository for DecorationStylesEntry at runtime, with
 * String-keyed CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DecorationStylesEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DecorationStylesEntryRepository extends MongoRepository<DecorationStylesEntry, String>, QueryDslPredicateExecutor<DecorationStylesEntry> {
}
