// Stand-in for the hosting platform's repository domain: offers the repository realm.
package com.drarara.platform.repository.core.metadata;

import com.drarara.commons.mda.core.IMDADomain;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.core.workunit.RepositoryRealmFactory;

public class RepositoryDomain implements IMDADomain {
	public static final String DOMAIN_ID = "com.drarara.mda.domain.repository";

	private final RepositoryDomainMetadata metadata;
	private final RepositoryRealm realm;
	private final RepositoryValidationContextFactory validationContextFactory;

	public RepositoryDomain(RepositoryDomainMetadata pMetadata, RepositoryRealmFactory pRealmFactory,
			RepositoryValidationContextFactory pValidationContextFactory) {
		metadata = pMetadata;
		realm = pRealmFactory.createRealm();
		validationContextFactory = pValidationContextFactory;
	}

	@Override
	public String getDomainID() {
		return DOMAIN_ID;
	}

	@Override
	public String getRealmID() {
		return RepositoryRealm.REALM_ID;
	}

	@Override
	public RepositoryRealm getRealm() {
		return realm;
	}

	public RepositoryValidationContextFactory getValidationContextFactory() {
		return validationContextFactory;
	}
}
