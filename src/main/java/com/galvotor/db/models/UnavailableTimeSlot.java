/*
 * UnavailableTimeSlot model with no members of its own; everything comes from
 * BaseUnavailableTimeSlot.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseUnavailableTimeSlot;

public class UnavailableTimeSlot extends BaseUnavailableTimeSlot {
}
