/*
 * Spring Data builds this MongoDB repository for DesignerWorksEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DesignerWorksEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignerWorksEntryRepository extends MongoRepository<DesignerWorksEntry, String>, QueryDslPredicateExecutor<DesignerWorksEntry> {
}
