/*
 * Spring Data builds this MongoDB repository for FileEntry at runtime, with CRUD, paging and
 * Querydsl predicate queries.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.FileEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface FileEntryRepository extends MongoRepository<FileEntry, String>, QueryDslPredicateExecutor<FileEntry> {
}
