package com.belrelia.pulseglowwatchface;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * The face's settings live in one data item of the Wearable data layer, at PATH_WITH_FEATURE on
 * this watch's node. The face and its settings screen both read and write it here.
 */
public final class DigitalWatchFaceUtil {
    public static final String PATH_WITH_FEATURE = "/watch_face_config/PulseGlow";

    public interface FetchConfigDataMapCallback {
        void onConfigDataMapFetched(DataMap config);
    }

    private DigitalWatchFaceUtil() {
    }

    /** Hands the callback the stored map, or an empty map when nothing is stored yet. */
    public static void fetchConfigDataMap(final GoogleApiClient client,
            final FetchConfigDataMapCallback callback) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult localNode) {
                        Uri uri = new Uri.Builder().scheme("wear")
                                .authority(localNode.getNode().getId())
                                .path(PATH_WITH_FEATURE).build();
                        Wearable.DataApi.getDataItem(client, uri).setResultCallback(
                                new ResultCallback<DataApi.DataItemResult>() {
                                    @Override
                                    public void onResult(DataApi.DataItemResult result) {
                                        if (result.getStatus().isSuccess() && result.getDataItem() != null) {
                                            callback.onConfigDataMapFetched(
                                                    DataMapItem.fromDataItem(result.getDataItem()).getDataMap());
                                        } else {
                                            callback.onConfigDataMapFetched(new DataMap());
                                        }
                                    }
                                });
                    }
                });
    }

    /** Replaces the stored item with the given map. */
    public static void putConfigDataItem(GoogleApiClient client, DataMap newConfig) {
        PutDataMapRequest request = PutDataMapRequest.create(PATH_WITH_FEATURE);
        request.getDataMap().putAll(newConfig);
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
    }

    /** Lays the given keys over the stored map; the other stored keys keep their values. */
    public static void overwriteKeysInConfigDataMap(final GoogleApiClient client,
            final DataMap configKeysToOverwrite) {
        fetchConfigDataMap(client, new FetchConfigDataMapCallback() {
            @Override
            public void onConfigDataMapFetched(DataMap currentConfig) {
                currentConfig.putAll(configKeysToOverwrite);
                putConfigDataItem(client, currentConfig);
            }
        });
    }
}
