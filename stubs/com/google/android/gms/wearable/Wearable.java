/*
 * Stand-in for Google Play Services' Wearable API (com.google.android.gms), whose client only talks
 * to the Play Services app and a paired phone, neither of which these machines have. It keeps, per
 * app (application context), the data items by URI, the devices paired for the run and the
 * messages sent to them, so the face and its settings screen share one store.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final CapabilityApi CapabilityApi = new CapabilityApi();

    private static final Map<Context, Network> NETWORKS = new WeakHashMap<>();

    /** The host's part: pairs a device with the watch that the app of this context runs on. */
    public static void pairDevice(Context context, String id, boolean nearby, String... capabilities) {
        Network network = network(context);
        synchronized (network) {
            network.nodes.add(new Device(id, nearby, capabilities));
        }
    }

    /** The messages that the app of this context has sent to paired devices, oldest first. */
    public static List<MessageApi.SentMessage> sentMessages(Context context) {
        Network network = network(context);
        synchronized (network) {
            return new ArrayList<>(network.sent);
        }
    }

    static Network network(GoogleApiClient client) {
        return network(client.getContext());
    }

    private static synchronized Network network(Context context) {
        Context app = context.getApplicationContext();
        Network network = NETWORKS.get(app);
        if (network == null) {
            network = new Network();
            NETWORKS.put(app, network);
        }
        return network;
    }

    static final class Network {
        final Node localNode = new Device("local", true);
        final Map<String, DataItem> items = new LinkedHashMap<>();
        final List<Device> nodes = new ArrayList<>();
        final List<MessageApi.SentMessage> sent = new ArrayList<>();

        Device paired(String id) {
            for (Device node : nodes) {
                if (node.getId().equals(id)) {
                    return node;
                }
            }
            return null;
        }
    }

    static final class Device implements Node {
        private final String id;
        private final boolean nearby;
        final Set<String> capabilities;

        Device(String id, boolean nearby, String... capabilities) {
            this.id = id;
            this.nearby = nearby;
            this.capabilities = new HashSet<>(Arrays.asList(capabilities));
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean isNearby() {
            return nearby;
        }
    }
}
