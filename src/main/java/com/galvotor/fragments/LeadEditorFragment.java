/*
 * Form for adding a lead. The host activity must be a LeadEditorActivity, because submit and
 * lookup cast to it and hand the work to its tasks. A lookup by email comes first. The activity
 * then hides the lookup section and reveals the full form, which starts with the looked-up email.
 */
package com.galvotor.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvotor.R;
import com.galvotor.activities.LeadEditorActivity;
import com.galvotor.api.forms.UserForm;

/**
 * Adds a lead by a registered user's email, or, once that section is hidden, from a filled-in
 * form.
 */
public class LeadEditorFragment extends Fragment {
    /**
     * All view fields stay null until onCreateView has run, so the public methods must only be
     * called after that.
     */
    private View mAddByEmailSection;
    private View mLeadForm;
    private EditText mLookupEmail;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_editor, container, false);
        mAddByEmailSection = view.findViewById(R.id.add_by_email_section);
        mLeadForm = view.findViewById(R.id.lead_form);
        mLookupEmail = view.findViewById(R.id.lookup_email);
        mFirstName = view.findViewById(R.id.lead_first_name);
        mLastName = view.findViewById(R.id.lead_last_name);
        mEmail = view.findViewById(R.id.lead_email);
        return view;
    }

    /**
     * All three fields are sent as typed, including empty ones; no check happens here.
     */
    public void submit() {
        UserForm form = new UserForm();
        form.setFirstName(mFirstName.getText().toString());
        form.setLastName(mLastName.getText().toString());
        form.setEmail(mEmail.getText().toString());
        ((LeadEditorActivity) getActivity()).executeLeadEditorTask(form);
    }

    public void lookup() {
        ((LeadEditorActivity) getActivity()).executeLookupTask(mLookupEmail.getText().toString());
    }

    public void hideAddByEmailSection() {
        mAddByEmailSection.setVisibility(View.GONE);
    }

    /**
     * Copies the lookup email into the form so the user does not have to type it again.
     */
    public void showLeadEditorForm() {
        mLeadForm.setVisibility(View.VISIBLE);
        mEmail.setText(mLookupEmail.getText());
    }
}
