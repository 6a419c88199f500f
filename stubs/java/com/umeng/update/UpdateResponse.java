// Stand-in for the Umeng update SDK's UpdateResponse: the update's change log.
package com.umeng.update;

public class UpdateResponse {

    public String updateLog;
}
