package com.renlevia.infiniti.connect;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * The data layer's part (Play services between a paired phone and watch, which this host lacks): wraps what one side
 * sends as the MessageEvent or changed DataItem the other side's listener receives. Data items are encoded the way
 * the senders' PutDataMapRequest encodes them.
 */
public final class WearHost {

    private WearHost() {
    }

    public static MessageEvent message(String path, String payload) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return payload.getBytes(); }
            public String getSourceNodeId() { return "node"; }
        };
    }

    /** A changed data item at {@code path} holding {@code map}. */
    public static DataEventBuffer data(String path, DataMap map) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putAll(map);
        PutDataRequest put = request.asPutDataRequest();
        DataItem item = new DataItem() {
            public Uri getUri() { return new Uri.Builder().scheme("wear").authority("node").path(path).build(); }
            public byte[] getData() { return put.getData(); }
            public DataItem setData(byte[] data) { return this; }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        DataEvent event = new DataEvent() {
            public DataItem getDataItem() { return item; }
            public int getType() { return DataEvent.TYPE_CHANGED; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        return new DataEventBuffer(DataHolder.empty(0)) {
            @Override
            public Iterator<DataEvent> iterator() {
                return Collections.singletonList(event).iterator();
            }
        };
    }
}
