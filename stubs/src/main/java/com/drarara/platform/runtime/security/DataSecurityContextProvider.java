// Stand-in for the hosting platform's data security: where a data service finds the current request's security context.
package com.drarara.platform.runtime.security;

public interface DataSecurityContextProvider {
	DefaultDataSecurityContext getSecurityContext();
}
