package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ConferenceDTO;

/**
 * A row of the conferences table: the conference as the server sent it.
 */
public class Conference {
    public static final String TABLE_NAME = "conferences";
    public static final String[] PROJECTION = {"_id", "json"};

    public final long id;
    public final String json;

    public Conference(long id, String json) {
        this.id = id;
        this.json = json;
    }

    /**
     * The json column holds the server's conference object, parsed again into a new DTO on each
     * call.
     */
    public ConferenceDTO dto() {
        return Galvotor.GSON.fromJson(json, ConferenceDTO.class);
    }
}
