// Stand-in for the hosting platform's security: gives the current platform user.
package com.drarara.platform.security;

public interface IDrararaPlatformUserProvider {
	IDrararaPlatformUser getUser();
}
