// Stand-in for the hosting platform's data security: the security context of the request the current thread serves.
package com.drarara.platform.runtime.security;

public class ThreadLocalDataSecurityContextProvider implements DataSecurityContextProvider {
	private final ThreadLocal<DefaultDataSecurityContext> context = new ThreadLocal<>();

	public boolean hasSecurityContext() {
		return context.get() != null;
	}

	public void setSecurityContext(DefaultDataSecurityContext pContext) {
		context.set(pContext);
	}

	public void clearSecurityContext() {
		context.remove();
	}

	@Override
	public DefaultDataSecurityContext getSecurityContext() {
		return context.get();
	}
}
