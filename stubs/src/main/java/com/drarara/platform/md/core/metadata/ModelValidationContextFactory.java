// Stand-in for the hosting platform's model design domain: validation contexts, keeping the services they are built from.
package com.drarara.platform.md.core.metadata;

import com.drarara.commons.mda.core.IMDAValidationContextFactory;
import com.drarara.mdm.backend.field.registry.DesignTimeComponentRegistryService;
import com.drarara.mdm.dashboard.DashboardDomainService;
import com.drarara.mdm.platform.images.ImageRepository;
import com.drarara.mdm.runtime.model.dataaccess.DataAccessParserFactory;
import com.drarara.mdm.runtime.model.factory.BuiltInMetadataRegistryFactory;
import com.drarara.mdm.runtime.model.factory.DataAccessModelFactory;
import com.drarara.mdm.runtime.model.factory.FunctionProviderFactory;
import com.drarara.mdm.runtime.model.factory.PhysicalModelFactory;
import com.drarara.mdm.runtime.model.factory.SemQLModelFactory;
import com.drarara.platform.idm.service.role.PlatformRoleQueryService;
import com.drarara.platform.md.core.workunit.ModelRealmFactory;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;

import java.util.Arrays;
import java.util.List;

public class ModelValidationContextFactory implements IMDAValidationContextFactory {
	private final RepositoryRealm repositoryRealm;
	private final List<Object> services;
	private final NextGenModelAccessService nextGenModelAccessService;
	private final NextGenModelValidationServiceProvider nextGenModelValidationServiceProvider;

	public ModelValidationContextFactory(RepositoryRealm pRepositoryRealm, ModelDomainMetadata pMetadata,
			ModelRealmFactory pModelRealmFactory, FunctionProviderFactory pFunctionProviderFactory,
			BuiltInMetadataRegistryFactory pBuiltInMetadataRegistryFactory, DataAccessModelFactory pDataAccessModelFactory,
			PhysicalModelFactory pPhysicalModelFactory, SemQLModelFactory pSemQLModelFactory,
			DataAccessParserFactory pDataAccessParserFactory, ImageRepository pImageRepository,
			DesignTimeComponentRegistryService pComponentRegistryService, DashboardDomainService pDashboardDomainService,
			PlatformRoleQueryService pPlatformRoleQueryService, NextGenModelAccessService pNextGenModelAccessService,
			NextGenModelValidationServiceProvider pNextGenModelValidationServiceProvider) {
		repositoryRealm = pRepositoryRealm;
		services = Arrays.asList(pMetadata, pModelRealmFactory, pFunctionProviderFactory, pBuiltInMetadataRegistryFactory,
				pDataAccessModelFactory, pPhysicalModelFactory, pSemQLModelFactory, pDataAccessParserFactory, pImageRepository,
				pComponentRegistryService, pDashboardDomainService, pPlatformRoleQueryService);
		nextGenModelAccessService = pNextGenModelAccessService;
		nextGenModelValidationServiceProvider = pNextGenModelValidationServiceProvider;
	}

	public RepositoryRealm getRepositoryRealm() {
		return repositoryRealm;
	}

	public NextGenModelAccessService getNextGenModelAccessService() {
		return nextGenModelAccessService;
	}

	public NextGenModelValidationServiceProvider getNextGenModelValidationServiceProvider() {
		return nextGenModelValidationServiceProvider;
	}
}
