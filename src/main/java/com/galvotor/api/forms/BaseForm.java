/*
 * Collects form fields into an OkHttp FormBody for service calls that take a RequestBody.
 */
package com.galvotor.api.forms;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * A form-encoded request body built field by field.
 */
public class BaseForm {
    private final FormBody.Builder mBuilder = new FormBody.Builder();

    public void addField(String name, String value) {
        // A null value drops the field; the long overload always adds it.
        if (value != null) {
            mBuilder.add(name, value);
        }
    }

    public void addField(String name, long value) {
        mBuilder.add(name, String.valueOf(value));
    }

    public RequestBody getBody() {
        return mBuilder.build();
    }
}
