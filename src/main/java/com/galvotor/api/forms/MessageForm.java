/*
 * Builds a message form by mapping each setter onto a field name through BaseForm's addField.
 * Subject, body and recipients go under bracketed message[...] keys, while the exhibitor flag and
 * exhibitor_id are top-level fields.
 */
package com.galvotor.api.forms;

public class MessageForm extends BaseForm {
    public void setExhibitorFlag(String exhibitorFlag) {
        addField("exhibitor", exhibitorFlag);
    }

    public void setExhibitorId(long exhibitorId) {
        addField("exhibitor_id", exhibitorId);
    }

    public void setSubject(String subject) {
        addField("message[subject]", subject);
    }

    public void setBody(String body) {
        addField("message[body]", body);
    }

    public void setToUserId(long toUserId) {
        addField("message[to_user_id]", toUserId);
    }

    public void setToExhibitorId(long toExhibitorId) {
        addField("message[to_exhibitor_id]", toExhibitorId);
    }
}
