/*
 * Base class for query-side documents: each gets a String id, a tenant and a scope, and a version
 * field.
 */
package com.yn.supplier.query.entry.base;

import lombok.Data;

import org.axonframework.messaging.MetaData;
import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.Version;

@Data
public abstract class BaseEntry {

    @Id
    private String id;

    private String tenantId;

    private String scopeId;

    /**
     * Spring Data checks and increments this version on save, and rejects a save whose version is
     * stale.
     */
    @Version
    private Long version;

    /**
     * Missing metadata keys leave the field null.
     */
    public void applyDataFromMetaData(MetaData metaData) {
        setTenantId((String) metaData.get("tenantId"));
        setScopeId((String) metaData.get("scopeId"));
    }
}
