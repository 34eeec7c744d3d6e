/*
 * Tag model with no members of its own; everything comes from BaseTag.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseTag;

public class Tag extends BaseTag {
}
