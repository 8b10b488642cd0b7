/*
 * Spring Data builds this MongoDB repository for DesignerBlogEntry at runtime, with String-keyed
 * CRUD, paging and Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DesignerBlogEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignerBlogEntryRepository extends MongoRepository<DesignerBlogEntry, String>, QueryDslPredicateExecutor<DesignerBlogEntry> {
}
