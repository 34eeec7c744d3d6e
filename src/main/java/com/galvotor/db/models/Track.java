/*
 * Track model with no members of its own; everything comes from BaseTrack.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseTrack;

public class Track extends BaseTrack {
}
