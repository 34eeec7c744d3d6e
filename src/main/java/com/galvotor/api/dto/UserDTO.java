/*
 * A user from the API; token is decoded with the other fields.
 */
package com.galvotor.api.dto;

public class UserDTO {
    public long id;
    public String email;
    public String firstName;
    public String lastName;
    public String token;
}
