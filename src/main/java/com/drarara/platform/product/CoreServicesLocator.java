/*
 * Holds the core platform services, and ApplicationContextImpl receives one of these objects in
 * its constructor. Ten services are required at construction and stored in final fields. Four more
 * are optional and set afterwards through setters, reading as null until then. start() publishes
 * the object in a static field and opens a static latch, and the static instance() blocks on that
 * latch, for a bounded time, before handing back the published object.
 */
package com.drarara.platform.product;

import com.google.common.base.Preconditions;
import com.drarara.commons.util.groovy.GroovyEvaluatorService;
import com.drarara.commons.util.osgi.OsgiUtil;
import com.drarara.mdm.appbuilder.backend.services.NextGenModelValidationService;
import com.drarara.mdm.backend.field.registry.DesignTimeComponentRegistryService;
import com.drarara.mdm.dashboard.DashboardDomainService;
import com.drarara.mdm.integration.purge.IPurgeService;
import com.drarara.mdm.platform.license.LicenseRepository;
import com.drarara.mdm.platform.roles.PlatformRoleProvider;
import com.drarara.mdm.platform.security.PlatformAuthorizationsProvider;
import com.drarara.platform.datasource.services.provider.PlatformDataSourceProvider;
import com.drarara.platform.infra.datasource.RepositoryDataSourceProvider;
import com.drarara.platform.md.core.metadata.NextGenModelAccessService;
import com.drarara.platform.md.designtime.FormPreviewService;
import com.drarara.platform.secrets.SecretsManagementService;
import com.drarara.platform.setup.IPlatformManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CoreServicesLocator {

	private final RepositoryDataSourceProvider repositoryDataSourceProvider;

	private final DesignTimeComponentRegistryService componentRegistryService;

	private final PlatformDataSourceProvider platformDataSourceProvider;

	private final PlatformAuthorizationsProvider platformAuthorizationsProvider;

	private final DashboardDomainService dashboardDomainService;

	private final PlatformRoleProvider platformRoleProvider;

	private final NextGenModelAccessService nextGenModelAccessService;

	private final NextGenModelValidationService nextGenModelValidationService;

	private final SecretsManagementService secretsManagementService;

	private final IPurgeService purgeService;

	/**
	 * These four fields are written only by setters and may be null when read. Unlike the
	 * constructor arguments, they are not checked.
	 */
	private IPlatformManager mPlatformManager;
	private FormPreviewService formPreviewService;

	private GroovyEvaluatorService groovyEvaluatorService;

	private LicenseRepository licenseRepository;

	/**
	 * Separate from ApplicationContextImpl's latch, so each class's instance() waits only for its
	 * own start(). Being final, it cannot be replaced, and once counted down it stays open.
	 */
	private final static CountDownLatch cancelLatch = new CountDownLatch(1);
	private static CoreServicesLocator sInstance;

	public CoreServicesLocator(DesignTimeComponentRegistryService componentRegistryService,
			RepositoryDataSourceProvider repositoryDataSourceProvider,
			PlatformDataSourceProvider platformDataSourceProvider,
			PlatformAuthorizationsProvider platformAuthorizationsProvider,
			DashboardDomainService dashboardDomainService,
			PlatformRoleProvider platformRoleProvider,
			SecretsManagementService secretsManagementService,
			NextGenModelAccessService nextGenModelAccessService,
			NextGenModelValidationService nextGenModelValidationService,
			IPurgeService purgeService) {
		// Guava's checkNotNull throws NullPointerException on the first null argument, in this
		// assignment order. A locator is therefore never built with any of these ten missing.
		this.componentRegistryService = Preconditions.checkNotNull(componentRegistryService);
		this.repositoryDataSourceProvider = Preconditions.checkNotNull(repositoryDataSourceProvider);
		this.platformDataSourceProvider = Preconditions.checkNotNull(platformDataSourceProvider);
		this.platformAuthorizationsProvider = Preconditions.checkNotNull(platformAuthorizationsProvider);
		this.dashboardDomainService = Preconditions.checkNotNull(dashboardDomainService);
		this.platformRoleProvider = Preconditions.checkNotNull(platformRoleProvider);
		this.secretsManagementService = Preconditions.checkNotNull(secretsManagementService);
		this.nextGenModelAccessService = Preconditions.checkNotNull(nextGenModelAccessService);
		this.nextGenModelValidationService = Preconditions.checkNotNull(nextGenModelValidationService);
		this.purgeService = Preconditions.checkNotNull(purgeService);
	}

	public PlatformRoleProvider getPlatformRoleProvider() {
		return platformRoleProvider;
	}

	/**
	 * Stores this object before opening the latch, so threads released by the await in instance()
	 * see sInstance set. A second call swaps in the newer object.
	 */
	public void start() {
		sInstance = this;
		cancelLatch.countDown();
	}

	public PlatformAuthorizationsProvider getPlatformAuthorizationsProvider() {
		return platformAuthorizationsProvider;
	}

	public static CoreServicesLocator instance() {
		// le locator n'a pas forcement le temps d'etre pret.
		try {
			// Same bounded wait as ApplicationContextImpl.instance(): 10-second awaits that end on
			// an open latch, a stopping framework or the loop count. If the latch stays closed,
			// that means up to 19 awaits, about 190 seconds.
			for (int loop = 0; !cancelLatch.await(10, TimeUnit.SECONDS) && loop < 18/* 60Seconds * 3 */; ++loop) {
				if (OsgiUtil.isFrameworkStopping()) {
					break;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		// After a timeout, stop or interrupt with start() never having run, the caller gets
		// IllegalStateException naming this class.
		if (sInstance == null) {
			throw new IllegalStateException(CoreServicesLocator.class.getSimpleName() + " instance not yet initialized !!");
		}
		return sInstance;
	}

	public void setPlatformManager(IPlatformManager pPlatformManager) {
		mPlatformManager = pPlatformManager;
	}

	public void setLicenseRepository(LicenseRepository licenseRepository) {
		this.licenseRepository = licenseRepository;
	}

	public RepositoryDataSourceProvider getRepositoryDataSourceProvider() {
		return repositoryDataSourceProvider;
	}

	public PlatformDataSourceProvider getPlatformDataSourceProvider() {
		return platformDataSourceProvider;
	}

	public IPlatformManager getPlatformManager() {
		return mPlatformManager;
	}

	public LicenseRepository getLicenseRepository() {
		return licenseRepository;
	}

	public void setGroovyEvaluatorService(GroovyEvaluatorService groovyEvaluatorService) {
		this.groovyEvaluatorService = groovyEvaluatorService;
	}

	public GroovyEvaluatorService getGroovyEvaluatorService() {
		return groovyEvaluatorService;
	}

	public DesignTimeComponentRegistryService getComponentRegistryService() {
		return componentRegistryService;
	}

	public void setFormPreviewService(FormPreviewService formPreviewService) {
		this.formPreviewService = formPreviewService;
	}

	public FormPreviewService getFormPreviewService() {
		return formPreviewService;
	}

	public DashboardDomainService getDashboardDomainService() {
		return dashboardDomainService;
	}

	/**
	 * Returns the constructor-given service, which is non-null. ApplicationContextImpl keeps its
	 * own setter-filled field behind a getter of the same name.
	 */
	public SecretsManagementService getSecretsManagementService() {
		return secretsManagementService;
	}

	public NextGenModelAccessService getNextGenModelAccessService() {
		return this.nextGenModelAccessService;
	}

  public NextGenModelValidationService getNextGenModelValidationService() {
    return nextGenModelValidationService;
  }

  public IPurgeService getPurgeService() {
		return purgeService;
	}
	

}
