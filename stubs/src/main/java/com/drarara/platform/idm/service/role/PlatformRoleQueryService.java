// Stand-in for the hosting platform's platform role queries: only passed around here.
package com.drarara.platform.idm.service.role;

public interface PlatformRoleQueryService {}
