// Stand-in for the hosting platform's platform authorizations: only passed around here.
package com.drarara.mdm.platform.security;

public interface PlatformAuthorizationsProvider {}
