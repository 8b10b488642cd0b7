/*
 * Logs at INFO via one SLF4J logger, so entries name LogUtils rather than the calling class.
 */
package com.yn.supplier.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogUtils.class);

    public static void info(String message) {
        LOGGER.info(message);
    }
}
