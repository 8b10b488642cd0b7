/*
 * Starts the Spring Boot application; component scanning covers com.yn.supplier and all its
 * subpackages.
 */
package com.yn.supplier;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SupplierWebApplication {

    public static void main(String[] args) {
        SpringApplication.run(SupplierWebApplication.class, args);
    }
}
