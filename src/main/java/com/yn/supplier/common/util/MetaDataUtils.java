/*
 * Reads tenantId and scopeId from Axon message metadata; a missing key gives null, a non-String
 * value a ClassCastException.
 */
package com.yn.supplier.common.util;

import org.axonframework.messaging.MetaData;

public class MetaDataUtils {

    public static String getTenantId(MetaData metaData) {
        return (String) metaData.get("tenantId");
    }

    public static String getScopeId(MetaData metaData) {
        return (String) metaData.get("scopeId");
    }
}
