// Stand-in for the hosting platform's model design domain, built on the repository realm.
package com.drarara.platform.md.core.metadata;

import com.drarara.commons.mda.core.IMDADomain;
import com.drarara.commons.mda.core.IMDAValidationContextFactory;
import com.drarara.platform.md.core.workunit.ModelRealmFactory;

public class ModelDomain implements IMDADomain {
	public static final String DOMAIN_ID = "com.drarara.mda.domain.modeldesign";

	private final ModelDomainMetadata metadata;
	private final ModelRealmFactory realmFactory;
	private final IMDAValidationContextFactory validationContextFactory;

	public ModelDomain(ModelDomainMetadata pMetadata, ModelRealmFactory pRealmFactory,
			IMDAValidationContextFactory pValidationContextFactory) {
		metadata = pMetadata;
		realmFactory = pRealmFactory;
		validationContextFactory = pValidationContextFactory;
	}

	@Override
	public String getDomainID() {
		return DOMAIN_ID;
	}

	@Override
	public String getRealmID() {
		return "com.drarara.mda.realm.modeldesign";
	}

	@Override
	public ModelRealmFactory getRealm() {
		return realmFactory;
	}

	public IMDAValidationContextFactory getValidationContextFactory() {
		return validationContextFactory;
	}
}
