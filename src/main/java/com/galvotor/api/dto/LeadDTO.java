/*
 * A lead from the API; first_name and last_name fill the name fields.
 */
package com.galvotor.api.dto;

public class LeadDTO {
    public long id;
    public String firstName;
    public String lastName;
    public String email;
}
