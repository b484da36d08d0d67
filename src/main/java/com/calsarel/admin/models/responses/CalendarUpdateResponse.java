package com.calsarel.admin.models.responses;

import com.calsarel.admin.models.Data.Slot;

/**
 * Payload of the socket event "calendarUpdate": what changed, and the slot it changed.
 */
public class CalendarUpdateResponse {

    /**
     * No annotations, as in QueueUpdateResponse: the keys are the field names.
     */
    Slot slot;
    String change;

    public Slot getSlot() { return slot; }

    public String getChange() { return change; }

}
