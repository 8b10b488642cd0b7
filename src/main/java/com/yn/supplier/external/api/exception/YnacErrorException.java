/*
 * Unchecked exception wrapping a YnacError, exposed through the Lombok getter getError.
 */
package com.yn.supplier.external.api.exception;

import lombok.Getter;

@Getter
public class YnacErrorException extends RuntimeException {

    private final YnacError error;

    public YnacErrorException(YnacError error) {
        super(error.name() + ": " + error.getMessage());
        this.error = error;
    }

    /**
     * The message becomes name, colon, text, space, detail: (YNAC_207014, "zip") gives
     * "YNAC_207014: 文件类型错误，应为 zip".
     */
    public YnacErrorException(YnacError error, String detail) {
        super(error.name() + ": " + error.getMessage() + " " + detail);
        this.error = error;
    }
}
