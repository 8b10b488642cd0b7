/*
 * Spring Data builds this MongoDB repository for DesignerAppointmentEntry at runtime, with
 * String-keyed CRUD, paging and Querydsl predicate queries added.
 */
package com.yn.supplier.query.repository;

import com.yn.supplier.query.entry.DesignerAppointmentEntry;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;

public interface DesignerAppointmentEntryRepository extends MongoRepository<DesignerAppointmentEntry, String>, QueryDslPredicateExecutor<DesignerAppointmentEntry> {
}
