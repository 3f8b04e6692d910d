// Stand-in for the hosting platform's purge service: the same service under the name the application context stores.
package com.drarara.mdm.integration.purge;

public interface IPurgeService extends com.drarara.mdm.runtime.admin.IPurgeService {
}
