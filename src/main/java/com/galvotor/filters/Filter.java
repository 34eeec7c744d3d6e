package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;

/**
 * A check run when a screen is created.
 */
public interface Filter {
    /**
     * Acts on the activity directly; returns nothing that could stop the screen's creation.
     */
    void apply(BaseActivity activity);
}
