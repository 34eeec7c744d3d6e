/*
 * UiSection model with no members of its own; everything comes from BaseUiSection.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseUiSection;

public class UiSection extends BaseUiSection {
}
