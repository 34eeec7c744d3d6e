/*
 * Prefixes each field name with meeting, as in meeting[title]; addField leaves out any null value.
 */
package com.galvotor.api.forms;

public class MeetingForm extends BaseForm {
    public void setTitle(String title) {
        addField("meeting[title]", title);
    }

    public void setStart(String start) {
        addField("meeting[start]", start);
    }

    public void setFinish(String finish) {
        addField("meeting[finish]", finish);
    }

    public void setLocation(String location) {
        addField("meeting[location]", location);
    }
}
