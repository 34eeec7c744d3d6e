/*
 * A meeting from the API, with start and finish kept as strings.
 */
package com.galvotor.api.dto;

public class MeetingDTO {
    public long id;
    public String title;
    public String start;
    public String finish;
    public String location;
}
