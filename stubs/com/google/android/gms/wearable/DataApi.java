/*
 * Stand-in for Google Play Services (com.google.android.gms), whose client only talks to the Play
 * Services app and a paired phone, neither of which these machines have. See Wearable for where
 * the stand-in keeps its data.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Data items, kept by URI in the app's store. */
public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static class DataItemResult implements Result {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        /** The item, or null when there is none at the URI. */
        public DataItem getDataItem() {
            return dataItem;
        }
    }

    DataApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        Wearable.Network network = Wearable.network(client);
        synchronized (network) {
            return new PendingResult<>(new DataItemResult(network.items.get(uri.toString())));
        }
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Wearable.Network network = Wearable.network(client);
        synchronized (network) {
            Uri uri = new Uri.Builder().scheme("wear").authority(network.localNode.getId())
                    .path(request.path).build();
            DataItem item = new DataItem(request.dataMap);
            network.items.put(uri.toString(), item);
            return new PendingResult<>(new DataItemResult(item));
        }
    }
}
