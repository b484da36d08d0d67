/*
 * Holds a queue, one Slot named turn, and the strings change, queueId and turnId, all exposed
 * through getters.
 */
package com.calsarel.admin.models.responses;

import com.calsarel.admin.models.Data.Queue;
import com.calsarel.admin.models.Data.Slot;

public class QueueUpdateResponse {

    /**
     * No serialization annotations are present. The fields are package-private, so code outside
     * the package reads them only through the getters.
     */
    Queue queue;
    Slot turn;
    String change, queueId, turnId;

    public Queue getQueue() { return queue; }

    public String getChange() { return change; }

    public String getQueueId() { return queueId; }

    public String getTurnId() { return turnId; }

    public Slot getTurn() { return turn; }

}
