package com.drarara.platform.product.platform;

import com.google.common.base.Preconditions;
import com.drarara.platform.infra.cluster.ClusterEventSupport;
import com.drarara.platform.setup.IPlatformStatusProvider;
import com.drarara.platform.setup.PlatformStatus;

/**
 * Manages the platform readiness state : when platform becomes ready, it calls
 * {@link #platformReady()} method to start services, and
 * {@link #platformNotReady()} method when it stops being ready.
 */
public class StatusManager {

    private boolean ready = false;
    private final ClusterEventSupport clusterEventSupport;

    public StatusManager(IPlatformStatusProvider platformManager, ClusterEventSupport clusterEventSupport) {
        this.clusterEventSupport = Preconditions.checkNotNull(clusterEventSupport);

        // Any status other than PLATFORM_READY stops listening.
        platformManager.addPlatformStatusChangeListener(e -> {
            if (PlatformStatus.PLATFORM_READY.equals(e.getNewStatus())) {
                platformReady();
            } else {
                platformNotReady();
            }
        });
        // The platform may already be ready
        if (platformManager.isPlatformReady()) {
            platformReady();
        }
    }

    /**
     * The ready flag makes start and stop idempotent, so repeated status events never start or
     * stop listening twice.
     */
    public synchronized void platformReady() {
        if (!ready) {
            clusterEventSupport.startListening();
            ready = true;
        }
    }

    public synchronized void platformNotReady() {
        if (ready) {
            clusterEventSupport.stopListening();
            ready = false;
        }
    }
}
