/*
 * Builds and registers the repository and model-design domains with the domain manager taken from
 * the injected context. Required collaborators come in through the constructor, while the next-gen
 * access and validation services arrive through optional setters. Both domains take their database
 * type from the repository data source, and the model domain is wired on top of the repository
 * realm, which it looks up in the manager. The setters must run before registerDomains, because
 * their values are handed to the model validation context factory only when the model domain is
 * built.
 */
package com.drarara.platform.product;

import com.google.common.base.Preconditions;
import com.drarara.commons.mda.IMDAContext;
import com.drarara.commons.mda.core.IMDAValidationContextFactory;
import com.drarara.commons.mda.core.MDADomainManager;
import com.drarara.commons.sql.meta.DBMeta;
import com.drarara.mdm.backend.field.registry.DesignTimeComponentRegistryService;
import com.drarara.mdm.dashboard.DashboardDomainService;
import com.drarara.mdm.platform.images.ImageRepository;
import com.drarara.mdm.runtime.model.dataaccess.DataAccessParserFactory;
import com.drarara.mdm.runtime.model.factory.BuiltInMetadataRegistryFactory;
import com.drarara.mdm.runtime.model.factory.DataAccessModelFactory;
import com.drarara.mdm.runtime.model.factory.FunctionProviderFactory;
import com.drarara.mdm.runtime.model.factory.PhysicalModelFactory;
import com.drarara.mdm.runtime.model.factory.SemQLModelFactory;
import com.drarara.platform.datasource.services.provider.PlatformDataSourceProvider;
import com.drarara.platform.idm.service.role.PlatformRoleQueryService;
import com.drarara.platform.infra.datasource.RepositoryDataSourceProvider;
import com.drarara.platform.md.core.metadata.ModelDomain;
import com.drarara.platform.md.core.metadata.ModelDomainMetadata;
import com.drarara.platform.md.core.metadata.ModelValidationContextFactory;
import com.drarara.platform.md.core.metadata.NextGenModelAccessService;
import com.drarara.platform.md.core.metadata.NextGenModelValidationServiceProvider;
import com.drarara.platform.md.core.workunit.ModelRealmFactory;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.repository.core.metadata.RepositoryDomain;
import com.drarara.platform.repository.core.metadata.RepositoryDomainMetadata;
import com.drarara.platform.repository.core.metadata.RepositoryValidationContextFactory;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.core.workunit.RepositoryRealmFactory;

import java.util.Objects;

import javax.sql.DataSource;

public class MDADomainConfigurator implements IConfiguredMDAContextProvider {
	private final RepositoryDataSourceProvider repositoryDataSourceProvider;
	private final ImageRepository imageRepository;
	private final DesignTimeComponentRegistryService componentRegistryService;
	private final DashboardDomainService dashboardDomainService;
	private final DataAccessParserFactory dataAccessParserFactory;
	private final PlatformRoleQueryService platformRoleQueryService;
	private final PlatformDataSourceProvider platformDataSourceProvider;
	/**
	 * Taken once from the context at construction, then used for registration, realm lookup and
	 * unregistration.
	 */
	private final MDADomainManager mdaDomainManager;
	private final FunctionProviderFactory platformFunctionProvider;
	private final BuiltInMetadataRegistryFactory builtInMetadataRegistryFactory;
	private final DataAccessModelFactory dataAccessModelFactory;
	private final PhysicalModelFactory physicalModelFactory;
	private final SemQLModelFactory semQLModelFactory;
	/**
	 * Stays null unless its setter is called before registerDomains; the null is then handed to
	 * the validation context factory.
	 */
	private NextGenModelAccessService nextGenModelAccessService;
	/**
	 * Stays null unless its setter is called; unlike the access service, its setter also accepts
	 * null.
	 */
	private NextGenModelValidationServiceProvider nextGenModelValidationServiceProvider;

	public MDADomainConfigurator(RepositoryDataSourceProvider repositoryDataSourceProvider,
			PlatformDataSourceProvider platformDataSourceProvider,
			ImageRepository imageRepository,
			DesignTimeComponentRegistryService componentRegistryService,
			DashboardDomainService dashboardDomainService,
			DataAccessParserFactory dataAccessParserFactory,
			PlatformRoleQueryService platformRoleQueryService, IMDAContext mdaContext, FunctionProviderFactory functionProviderFactory,
			BuiltInMetadataRegistryFactory builtInMetadataRegistryFactory, DataAccessModelFactory dataAccessModelFactory, PhysicalModelFactory physicalModelFactory, SemQLModelFactory semQLModelFactory) {
		// Dependencies checked with requireNonNull fail here with NullPointerException instead of
		// later during domain creation.
		this.repositoryDataSourceProvider = Objects.requireNonNull(repositoryDataSourceProvider);
		this.platformDataSourceProvider = Objects.requireNonNull(platformDataSourceProvider);
		this.imageRepository = Objects.requireNonNull(imageRepository);
		this.componentRegistryService =Objects.requireNonNull(componentRegistryService);
		this.dashboardDomainService = Objects.requireNonNull(dashboardDomainService);
		this.dataAccessParserFactory = Objects.requireNonNull(dataAccessParserFactory);
		this.platformRoleQueryService = Objects.requireNonNull(platformRoleQueryService);
		// Only the domain manager is kept; the context itself is not stored.
		this.mdaDomainManager = Objects.requireNonNull(mdaContext).getDomainManager();
		this.platformFunctionProvider = Objects.requireNonNull(functionProviderFactory);
		this.builtInMetadataRegistryFactory = Objects.requireNonNull(builtInMetadataRegistryFactory);
		this.dataAccessModelFactory = Objects.requireNonNull(dataAccessModelFactory);
		this.physicalModelFactory = Objects.requireNonNull(physicalModelFactory);
		this.semQLModelFactory = semQLModelFactory;
	}
	
	//optional setter, as the NextGenModelAccessService is optional
	public void setNextGenModelAccessService(NextGenModelAccessService nextGenModelAccessService) {
		// A null argument fails here; omit the call to leave the service unset.
		this.nextGenModelAccessService = Objects.requireNonNull(nextGenModelAccessService);
	}

	//optional setter, as the NextGenModelValidationServiceProvider is optional
	public void setNextGenModelValidationServiceProvider(NextGenModelValidationServiceProvider nextGenModelValidationServiceProvider) {
		this.nextGenModelValidationServiceProvider = nextGenModelValidationServiceProvider;
	}


	/**
	 * The repository domain is registered first because createModelDomain looks up its realm in
	 * the manager and rejects a missing one.
	 */
	public void registerDomains() {
		mdaDomainManager.registerDomain(createRepositoryDomain());
		mdaDomainManager.registerDomain(createModelDomain());
	}
	
	private RepositoryDomain createRepositoryDomain() {
		// The DB type read from this data source selects the repository metadata, and the same
		// data source backs the realm factory.
		DataSource repositoryDataSource = repositoryDataSourceProvider.getRepositoryDataSource();
		RepositoryDomainMetadata repositoryMetadata = new RepositoryDomainMetadata(DBMeta.getDBType(repositoryDataSource));
		RepositoryRealmFactory repoRealmFactory = new RepositoryRealmFactory(repositoryMetadata, repositoryDataSource);
		// Validation contexts for this domain draw on the platform data source provider, not on
		// the repository data source.
		RepositoryValidationContextFactory factory = new RepositoryValidationContextFactory(platformDataSourceProvider);
		return new RepositoryDomain(repositoryMetadata, repoRealmFactory, factory);
	}

	private ModelDomain createModelDomain() {
		// Reads the realm from the manager, so this depends on createRepositoryDomain having been
		// registered already.
		RepositoryRealm repositoryRealm = mdaDomainManager.getRealm(RepositoryRealm.REALM_ID);
		// Fails with IllegalStateException when the repository realm is absent.
		Preconditions.checkState(repositoryRealm != null, "RepositoryDomain needs to be created first");
		// The data source is fetched again so the model metadata gets the same DB type detection
		// as the repository domain.
		DataSource repositoryDataSource = repositoryDataSourceProvider.getRepositoryDataSource();
		ModelDomainMetadata metaData = new ModelDomainMetadata(DBMeta.getDBType(repositoryDataSource));
		ModelRealmFactory modelRealmFactory = new ModelRealmFactory(repositoryDataSource, metaData, repositoryRealm);
		// The two next-gen fields are read here, so setters called after registration do not reach
		// this factory.
		IMDAValidationContextFactory validationContextFactory = new ModelValidationContextFactory(
				repositoryRealm, metaData, modelRealmFactory, platformFunctionProvider, builtInMetadataRegistryFactory, dataAccessModelFactory, physicalModelFactory, semQLModelFactory,
				dataAccessParserFactory, imageRepository, componentRegistryService, dashboardDomainService, platformRoleQueryService, nextGenModelAccessService, nextGenModelValidationServiceProvider
				);		
		return new ModelDomain(metaData, modelRealmFactory, validationContextFactory);
	}

	/**
	 * Removes the domains by fixed identifiers, the model-design one first and then the repository
	 * one.
	 */
	public void unregisterDomains() {
		mdaDomainManager.unregisterDomain("com.drarara.mda.domain.modeldesign");
		mdaDomainManager.unregisterDomain("com.drarara.mda.domain.repository");
	}

	@Override
	public MDADomainManager getMDADomainManager() {
		return mdaDomainManager;
	}
 
}
