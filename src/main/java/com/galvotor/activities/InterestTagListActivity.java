/*
 * Shows the interest tag list with a select button and a skip button. The skip button is visible
 * only when isHome is true. Selecting asks the list fragment to save its selection, then leaves by
 * the same back navigation that skip uses.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.fragments.InterestTagListFragment;

public class InterestTagListActivity extends BaseActivity {

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_interest_tag_list);
        View skipButton = findViewById(R.id.skip_button);
        if(isHome()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
        // Binding comes after setContentView so that both button ids can be found.
        ButterKnife.bind(this);
    }

  @OnClick(R.id.select_tags)
  public void saveSelection(View view) {
    ((InterestTagListFragment) getFragment(R.id.interest_tag_list_fragment)).saveSelection();
    // The selection is saved first, and only then is the screen left.
    skip(null);
  }

  @OnClick(R.id.skip_button)
  public void skip(View view) {
    onBackPressed();
  }
}
