/*
 * A conference decoded from JSON by the shared snake_case Gson.
 */
package com.galvotor.api.dto;

public class ConferenceDTO {
    public long id;
    public String name;
    public boolean isPublic;
    public String loginHelpLink;
    /**
     * Preset so a JSON without preferences still gives a non-null object; an explicit null still
     * overwrites it.
     */
    public ConferencePreferencesDTO preferences = new ConferencePreferencesDTO();

    public String getName() {
        return name;
    }

    public String getLoginHelpLink() {
        return loginHelpLink;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public ConferencePreferencesDTO getPreferences() {
        return preferences;
    }
}
