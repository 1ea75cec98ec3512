/*
 * Sends stored events from the event store to the API in batches of up to 20, deleting a batch
 * only when the server answers 200 with body ok. The loop stops when the store is empty, after 20
 * passes, or after 3 failed passes. Afterwards it retries any pending device-id or user-account
 * send and then runs the legacy database upload, all on the same thread.
 */
package com.calbedor.ta.a.upload;

import com.calbedor.ta.core.EventStore;
import com.calbedor.ta.core.Services;
import com.calbedor.ta.a.http.HttpResponse;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.TaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataUploadTask implements Runnable {

    private void logConstructMessage(int count, String data) {
        Logger2.info(TaUtils.format("ConstructMessage: {count:%d, data:%s}", count, data));
    }

    private void logResponse(String response) {
        Logger2.info(TaUtils.format("ConstructMessage: %s", response));
    }

    @Override
    public void run() {
        Logger2.debug("MUJING data start upload.");
        //upload data.
        EventStore db = Services.getEventStore();
        int errorCount = 0;
        int uploadCount = 0;
        // Successful and failed passes both count toward the cap of 20; three exceptions end the
        // run even when events remain.
        while (errorCount < 3 && uploadCount < 20) {
            try {
                EventStore.EventRecord[] events = db.queryEvents(20);
                if (events == null || events.length == 0) {
                    break;
                }

                JSONArray jsonArray = new JSONArray();
                long[] ids = new long[events.length];
                for (int i = 0; i < events.length; i++) {
                    // Each payload must parse as a JSON object; a bad one throws, counts as an
                    // error and leaves the whole batch stored.
                    jsonArray.put(new JSONObject(events[i].getPayload()));
                    ids[i] = events[i].getId();
                }

                String data = jsonArray.toString();
                logConstructMessage(events.length, data);

                HttpResponse response = Services.getApiClient().uploadEvents(data);

                // A rejected batch stays stored and is queried again on the next pass, which still
                // counts toward the cap.
                if (response.isSuccessful() && "ok".equals(response.getBody().string())) {
                    db.deleteEvents(ids);
                }

                logResponse(response.toString());
                uploadCount++;

            } catch (Exception e) {
                errorCount++;
                Logger2.debug("MUJING data upload error.", e);
                uploadCount++;
            }
        }

        Logger2.debug("MUJING data upload finished.");

        //上传 deviceId和用户账号信息
        if (DeviceIdSendTask.pending != null) {
            // Runs inline; the task clears pending itself and sets it again if it fails.
            DeviceIdSendTask.pending.run();
        }
        if (UserAccountSendTask.pending != null) {
            UserAccountSendTask.pending.run();
        }

        // Runs synchronously after the pending sends, so its uploadEvents calls follow theirs on
        // this thread.
        new CompatDataUploadTask().run();
    }
}
