/*
 * Spring Data builds this MongoDB repository for ChannelGradeEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.ChannelGradeEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface ChannelGradeEntryRepository extends MongoRepository<ChannelGradeEntry, String>, QueryDslPredicateExecutor<ChannelGradeEntry> {
}
