// Stand-in for the hosting platform's security: a platform user, its platform roles and privileges.
package com.drarara.platform.security;

import java.util.Collection;

public interface IDrararaPlatformUser {
	enum PlatformPriv {
		PLATFORM_JOB, DL_DATA_LOCATION
	}

	enum PlatformAccessType {
		READ, READ_WRITE
	}

	String getUsername();

	Collection<String> getDrararaRoles();

	/** @throws SecurityException when none of the user's platform roles grants the privilege at that access. */
	void checkPermission(PlatformPriv pPrivilege, PlatformAccessType pAccess);
}
