/*
 * The answer to registering a token: only its arn.
 */
package com.galvotor.api.dto;

public class SnsEndpointDTO {
    public String arn;
}
