/*
 * Hosts the lead editor fragment and handles the two ways of adding a lead: a full form through
 * LeadEditorTask, or a lookup by email through AddLeadByEmailTask. The submit and lookup buttons
 * pass their work to the fragment. Both tasks show their progress dialog under one shared tag, and
 * every callback clears its task reference and hides that dialog. A successful edit opens the new
 * lead, and a failed email lookup switches the fragment to the manual form.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.api.dto.LeadDTO;
import com.galvotor.api.forms.UserForm;
import com.galvotor.asynctasks.AddLeadByEmailTask;
import com.galvotor.asynctasks.LeadEditorTask;
import com.galvotor.fragments.LeadEditorFragment;

public class LeadEditorActivity extends BaseActivity {
  private static final String TAG_SUBMIT_PROGRESS_DIALOG = "submit_progress_dialog";

  private LeadEditorTask mTask;
  private AddLeadByEmailTask mAddByEmailTask;

  @Override
  public void zOnCreate(Bundle savedInstanceState) {
    super.zOnCreate(savedInstanceState);

    setContentView(R.layout.activity_lead_editor);

    ButterKnife.bind(this);
  }

  public void executeLeadEditorTask(UserForm form) {
    // Both tasks use the same dialog tag, so any callback below closes whichever dialog is open.
    showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getString(R.string.adding_lead));
    mTask = new LeadEditorTask(this, form);
    mTask.execute();
  }

  public void executeLookupTask(String email) {
    showProgressDialog(TAG_SUBMIT_PROGRESS_DIALOG, getString(R.string.adding_lead));
    mAddByEmailTask = new AddLeadByEmailTask(this, email);
    mAddByEmailTask.execute();
  }

  @OnClick(R.id.submit_button)
  public void submit(View view) {
    // If the fragment is not found, the click does nothing.
    LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
    if (fragment != null) {
      fragment.submit();
    }
  }

  @OnClick(R.id.lookup_button)
  public void lookup(View view) {
    LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
    if (fragment != null) {
      fragment.lookup();
    }
  }

  @OnClick(R.id.cancel_button)
  public void cancel(View view) {
    finish();
  }

  public void onEditCancelled() {
    mTask = null;
    hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
  }

  public void onAddByEmailCancelled() {
    mAddByEmailTask = null;
    hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
  }

  public void onEditSuccessful(LeadDTO lead) {
    mTask = null;
    hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    // The message is built from the returned lead's first and last name.
    Toast.makeText(this, lead.firstName + " " + lead.lastName + " " + getString(R.string.was_added_to_your_leads), Toast.LENGTH_SHORT).show();
    // After the message, navigation goes to the lead using the id the task returned.
    getRouter().showLead(lead.id);
  }

  public void onEditFailed(String errorMessage) {
    mTask = null;

    hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    Toast.makeText(
      this,
      TextUtils.isEmpty(errorMessage)
        ? getString(R.string.error_try_again)
        : errorMessage, Toast.LENGTH_LONG
    ).show();
  }

  public void onAddByEmailFailed(String email) {
    mAddByEmailTask = null;

    hideDialog(TAG_SUBMIT_PROGRESS_DIALOG);
    // The message repeats the email that was looked up.
    Toast.makeText(this,
      "Couldn't find user with email " + email + ". Please try adding manually.",
      Toast.LENGTH_LONG
    ).show();
    LeadEditorFragment fragment = (LeadEditorFragment) getFragment(R.id.lead_editor_fragment);
    // After a failed lookup, the email section is hidden and the manual form is shown in its
    // place.
    fragment.hideAddByEmailSection();
    fragment.showLeadEditorForm();
  }
}
