/*
 * Stand-in for Google Play Services (com.google.android.gms), whose client only talks to the Play
 * Services app and a paired phone, neither of which these machines have. See Wearable for where
 * the stand-in keeps its data.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashSet;
import java.util.Set;

/** Finds the paired devices that declare a capability; every paired device is reachable. */
public class CapabilityApi {
    public static final int FILTER_REACHABLE = 1;

    public static class GetCapabilityResult implements Result {
        private final CapabilityInfo capability;

        GetCapabilityResult(CapabilityInfo capability) {
            this.capability = capability;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        public CapabilityInfo getCapability() {
            return capability;
        }
    }

    CapabilityApi() {
    }

    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, String capability,
            int nodeFilter) {
        Wearable.Network network = Wearable.network(client);
        synchronized (network) {
            Set<Node> nodes = new LinkedHashSet<>();
            for (Wearable.Device node : network.nodes) {
                if (node.capabilities.contains(capability)) {
                    nodes.add(node);
                }
            }
            return new PendingResult<>(new GetCapabilityResult(new CapabilityInfo(nodes)));
        }
    }
}
