/*
 * Spring Data builds this MongoDB repository for IntegralDesignEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.IntegralDesignEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface IntegralDesignEntryRepository extends MongoRepository<IntegralDesignEntry, String>, QueryDslPredicateExecutor<IntegralDesignEntry> {
}
