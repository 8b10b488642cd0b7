/*
 * Unchecked exception carrying a business-rule failure message, so callers need not declare it.
 */
package com.yn.supplier.common.exception;

public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
