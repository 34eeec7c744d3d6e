/*
 * Builds a form body whose fields are named user[...]; ChangePasswordTask sets only the password
 * and its confirmation, and addField leaves out any null value.
 */
package com.galvotor.api.forms;

public class UserForm extends BaseForm {
    public void setFirstName(String firstName) {
        addField("user[first_name]", firstName);
    }

    public void setLastName(String lastName) {
        addField("user[last_name]", lastName);
    }

    public void setEmail(String email) {
        addField("user[email]", email);
    }

    public void setPassword(String password) {
        addField("user[password]", password);
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        addField("user[password_confirmation]", passwordConfirmation);
    }
}
