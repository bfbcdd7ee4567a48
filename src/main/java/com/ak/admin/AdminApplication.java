/*
 * Starts the Spring Boot application; components, Erupt model classes and JPA entities are all
 * discovered under com.ak, not only this package.
 */
package com.ak.admin;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;

import xyz.erupt.core.annotation.EruptScan;

@SpringBootApplication(scanBasePackages = "com.ak")
@EruptScan("com.ak")
@EntityScan("com.ak")
public class AdminApplication {

    public static void main(String[] args) {
        SpringApplication.run(AdminApplication.class, args);
    }

}
