/*
 * The exhibitor, decoded from JSON and kept in the session.
 */
package com.galvotor.api.dto;

public class ExhibitorDTO {
    public long id;
}
