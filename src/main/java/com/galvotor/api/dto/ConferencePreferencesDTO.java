/*
 * Conference preferences decoded from JSON; open defaults to false when absent.
 */
package com.galvotor.api.dto;

public class ConferencePreferencesDTO {
    public boolean open;

    public boolean isOpen() {
        return open;
    }
}
