// Stand-in for the hosting platform's data security: the user, security providers and model variable values of a request.
package com.drarara.platform.runtime.security;

import com.drarara.mdm.runtime.model.security.impl.ApplicationSecurityProviderImpl;
import com.drarara.mdm.runtime.model.security.impl.DataAccessModelSecurityProviderImpl;
import com.drarara.mdm.runtime.model.security.impl.LogicalModelSecurityProviderImpl;

import java.util.Map;
import java.util.TreeSet;

public class DefaultDataSecurityContext {
	private String username;
	private LogicalModelSecurityProviderImpl logicalModelSecurityProvider;
	private DataAccessModelSecurityProviderImpl dataAccessSecurityProvider;
	private ApplicationSecurityProviderImpl applicationSecurityProvider;
	private Map<String, Object> modelVariables;

	public String getUsername() {
		return username;
	}

	public void setUsername(String pUsername) {
		username = pUsername;
	}

	public LogicalModelSecurityProviderImpl getLogicalModelSecurityProvider() {
		return logicalModelSecurityProvider;
	}

	public void setLogicalModelSecurityProvider(LogicalModelSecurityProviderImpl pProvider) {
		logicalModelSecurityProvider = pProvider;
	}

	public void setDataAccessSecurityProvider(DataAccessModelSecurityProviderImpl pProvider) {
		dataAccessSecurityProvider = pProvider;
	}

	public void setApplicationSecurityProvider(ApplicationSecurityProviderImpl pProvider) {
		applicationSecurityProvider = pProvider;
	}

	public Map<String, Object> getModelVariables() {
		return modelVariables;
	}

	public void setModelVariables(Map<String, Object> pModelVariables) {
		modelVariables = pModelVariables;
	}

	/** @return e.g. "user=alice; roles=[Steward]; modelVariables={COUNTRY=FR}", the roles sorted */
	@Override
	public String toString() {
		return "user=" + username + "; roles=" + new TreeSet<>(logicalModelSecurityProvider.getUserRoles())
				+ "; modelVariables=" + modelVariables;
	}
}
