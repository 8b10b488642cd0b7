/*
 * Unchecked lookup failure; the no-arg form uses the default message 对象不存在 ("object does not
 * exist").
 */
package com.yn.supplier.common.exception;

public class ObjectNotFoundException extends RuntimeException {

    public ObjectNotFoundException() {
        super("对象不存在");
    }

    public ObjectNotFoundException(String message) {
        super(message);
    }
}
