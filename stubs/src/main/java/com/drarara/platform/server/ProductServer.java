// Stand-in for the container that hosts this product: creates and binds its components as the platform's wiring would, then runs until stopped.
package com.drarara.platform.server;

import com.drarara.commons.mda.IMDAContext;
import com.drarara.commons.mda.core.MDADomainManager;
import com.drarara.commons.sql.meta.DBMeta;
import com.drarara.commons.util.collections.MapUtil;
import com.drarara.commons.util.groovy.GroovyEvaluatorService;
import com.drarara.commons.util.groovy.ThreadSafeInterpreter;
import com.drarara.commons.util.osgi.OsgiUtil;
import com.drarara.mdm.appbuilder.backend.services.NextGenModelValidationService;
import com.drarara.mdm.backend.platform.variables.UserModelVariableValueProvider;
import com.drarara.mdm.backend.runtime.models.RuntimeModelsFactory;
import com.drarara.mdm.backend.scheduling.DrararaJobFactory;
import com.drarara.mdm.integration.purge.RepositoryPurgeService;
import com.drarara.mdm.platform.roles.RepositoryPlatformRoleProvider;
import com.drarara.mdm.runtime.model.dataaccess.DataAccessParserFactory;
import com.drarara.mdm.runtime.model.factory.BuiltInMetadataRegistryFactory;
import com.drarara.mdm.runtime.model.factory.DataAccessModelFactory;
import com.drarara.mdm.runtime.model.factory.PhysicalModelFactory;
import com.drarara.mdm.runtime.model.factory.SemQLModelFactory;
import com.drarara.platform.datasource.services.provider.PlatformDataSourceProvider;
import com.drarara.platform.infra.cluster.LocalClusterEventSupport;
import com.drarara.platform.infra.cluster.LocalClusterOsgiConfigEventProcessor;
import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.infra.datasource.RepositoryDataSourceProvider;
import com.drarara.platform.management.config.OsgiConfigurationHelper;
import com.drarara.platform.management.config.WebServiceManagerConfiguration;
import com.drarara.platform.md.core.metadata.NextGenModelAccessService;
import com.drarara.platform.product.ApplicationContextImpl;
import com.drarara.platform.product.CoreServicesLocator;
import com.drarara.platform.product.DrararaProductActivator;
import com.drarara.platform.product.FunctionProviderComponent;
import com.drarara.platform.product.MDADomainConfigurator;
import com.drarara.platform.product.engine.EquinoxEngineImpl;
import com.drarara.platform.product.notification.JobNotificationHandler;
import com.drarara.platform.product.notification.PlatformNotificationHandler;
import com.drarara.platform.product.platform.ConfigurationBootstrap;
import com.drarara.platform.product.platform.DefaultNextGenModelValidationServiceProvider;
import com.drarara.platform.product.platform.StatusManager;
import com.drarara.platform.product.scheduler.QuartzSchedulerFactory;
import com.drarara.platform.product.ws.EquinoxWebServiceManager;
import com.drarara.platform.secrets.SecretsManagementService;
import com.drarara.platform.setup.PlatformManager;
import com.drarara.platform.setup.PlatformStatus;
import com.google.common.eventbus.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.sql.DataSource;

import org.eclipse.equinox.log.ExtendedLogService;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.postgresql.ds.PGSimpleDataSource;
import org.quartz.Scheduler;

public class ProductServer {
	/** Topic on which the platform's job engine posts job notification events. */
	public static final String JOB_NOTIFICATION_TOPIC = "com/drarara/platform/notification/JOB";

	public Repository repository;
	public DataSource dataSource;
	public Framework framework;
	public DrararaProductActivator activator;
	public PlatformManager platformManager;
	public MDADomainConfigurator domainConfigurator;
	public CoreServicesLocator coreServicesLocator;
	public ApplicationContextImpl applicationContext;
	public EquinoxEngineImpl engine;
	public OsgiConfigurationHelper configurationHelper;
	public LocalClusterEventSupport clusterEventSupport;
	public LocalClusterOsgiConfigEventProcessor clusterEventProcessor;
	public ConfigurationBootstrap configurationBootstrap;
	public StatusManager statusManager;
	public QuartzSchedulerFactory schedulerFactory;
	public Scheduler scheduler;
	public EventBus eventBus;
	public LocalEventAdmin eventAdmin;
	public PlatformNotificationHandler platformNotificationHandler;
	public JobNotificationHandler jobNotificationHandler;
	public EquinoxWebServiceManager wsManager;

	public static void main(String[] args) throws Exception {
		ProductServer server = new ProductServer();
		server.start();
		CountDownLatch stopped = new CountDownLatch(1);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			server.stop();
			stopped.countDown();
		}));
		server.awaitWebServices();
		for (String address : server.wsManager.getPublishedAddresses()) {
			System.out.println(address);
		}
		System.out.println("Engine started: " + server.engine.isStarted());
		for (String key : server.repository.engineConfiguration.keySet()) {
			int dot = key.indexOf('.');
			System.out.println("  queue " + key + " registered: "
					+ server.engine.safeGetDataLocationJobScheduler(key.substring(0, dot)).getQueueNames().contains(key.substring(dot + 1)));
		}
		System.out.println("Platform status: " + server.platformManager.getPlatformStatus() + ". Stop with Ctrl-C.");
		stopped.await();
	}

	public void start() throws Exception {
		// Settings
		String url = System.getProperty("repository.url", "jdbc:postgresql://localhost:5432/test");
		String user = System.getProperty("repository.user", "postgres");
		String password = System.getProperty("repository.password", "");
		File seed = new File(System.getProperty("repository.seed", "stubs/repository.json"));

		// Repository data source, seed and stand-in setup
		PGSimpleDataSource pgDataSource = new PGSimpleDataSource();
		pgDataSource.setURL(url);
		pgDataSource.setUser(user);
		pgDataSource.setPassword(password);
		dataSource = pgDataSource;
		repository = Repository.load(seed);
		repository.setDataSource(dataSource);
		boolean created = RepositorySetup.setUp(dataSource, repository);
		RepositoryDataSourceProvider repositoryDataSourceProvider = () -> dataSource;

		// Embedded OSGi framework running the product's activator
		Map<String, String> config = new HashMap<>();
		config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		framework = new EquinoxFactory().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		activator = new DrararaProductActivator();
		activator.start(context);
		IPlatformDataSourceProvider platformDataSourceProvider = context.getService(context.getServiceReference(IPlatformDataSourceProvider.class));
		ExtendedLogService logService = context.getService(context.getServiceReference(ExtendedLogService.class));

		platformManager = new PlatformManager(created ? null : repository);

		GroovyEvaluatorService groovyEvaluator = new GroovyEvaluatorService() { };
		FunctionProviderComponent functionProviders = new FunctionProviderComponent();
		functionProviders.setGroovyEvaluatorService(groovyEvaluator);

		MDADomainManager domainManager = new MDADomainManager();
		IMDAContext mdaContext = () -> domainManager;
		PlatformDataSourceProvider dataSourceServices = new PlatformDataSourceProvider() { };
		domainConfigurator = new MDADomainConfigurator(repositoryDataSourceProvider, dataSourceServices,
				new com.drarara.mdm.platform.images.ImageRepository() { },
				new com.drarara.mdm.backend.field.registry.DesignTimeComponentRegistryService() { },
				new com.drarara.mdm.dashboard.DashboardDomainService() { }, new DataAccessParserFactory() { },
				new com.drarara.platform.idm.service.role.PlatformRoleQueryService() { }, mdaContext, functionProviders,
				new BuiltInMetadataRegistryFactory() { }, new DataAccessModelFactory() { }, new PhysicalModelFactory() { },
				new SemQLModelFactory() { });
		NextGenModelAccessService nextGenModelAccessService = new NextGenModelAccessService() { };
		domainConfigurator.setNextGenModelAccessService(nextGenModelAccessService);
		domainConfigurator.setNextGenModelValidationServiceProvider(new DefaultNextGenModelValidationServiceProvider());
		domainConfigurator.registerDomains();

		SecretsManagementService secrets = new SecretsManagementService() { };
		RepositoryPlatformRoleProvider platformRoleProvider = new RepositoryPlatformRoleProvider();
		RepositoryPurgeService purgeService = new RepositoryPurgeService();
		coreServicesLocator = new CoreServicesLocator(new com.drarara.mdm.backend.field.registry.DesignTimeComponentRegistryService() { },
				repositoryDataSourceProvider, dataSourceServices, new com.drarara.mdm.platform.security.PlatformAuthorizationsProvider() { },
				new com.drarara.mdm.dashboard.DashboardDomainService() { }, platformRoleProvider, secrets, nextGenModelAccessService,
				new NextGenModelValidationService() { }, purgeService);
		coreServicesLocator.setPlatformManager(platformManager);
		coreServicesLocator.setGroovyEvaluatorService(groovyEvaluator);
		coreServicesLocator.start();
		applicationContext = new ApplicationContextImpl(coreServicesLocator, new com.drarara.mdm.platform.userprofile.UserProfileRepository() { },
				new com.drarara.platform.infra.data.PreferenceStoreProvider() { }, new com.drarara.mdm.dashboard.runtime.domain.DashboardAppProvider() { },
				new com.drarara.mdm.platform.translation.TranslationsService() { });
		applicationContext.setMdaContext(mdaContext);
		applicationContext.setMdaDomainConfiguration(domainConfigurator);
		applicationContext.setPurgeService(purgeService);
		applicationContext.setFunctionProvider(functionProviders);
		applicationContext.setSecretsManagementService(secrets);
		applicationContext.setNextGenModelAccessService(nextGenModelAccessService);

		configurationHelper = new OsgiConfigurationHelper();
		engine = new EquinoxEngineImpl(configurationHelper, new com.drarara.platform.infra.restclient.RestClientServicesProvider() { }, platformManager);
		engine.setLogService(logService);
		applicationContext.setExecutionEngineService(engine);
		applicationContext.start();

		clusterEventSupport = new LocalClusterEventSupport();
		clusterEventProcessor = new LocalClusterOsgiConfigEventProcessor();
		configurationBootstrap = new ConfigurationBootstrap(configurationHelper, engine, platformManager, clusterEventProcessor,
				clusterEventSupport, dataSource);
		statusManager = new StatusManager(platformManager, clusterEventSupport);

		schedulerFactory = new QuartzSchedulerFactory(repositoryDataSourceProvider, platformManager, new DrararaJobFactory());
		scheduler = schedulerFactory.createScheduler();

		eventBus = new EventBus();
		platformNotificationHandler = new PlatformNotificationHandler(repositoryDataSourceProvider, eventBus, secrets, platformRoleProvider);
		platformNotificationHandler.setPlatformStatusProvider(platformManager);
		platformNotificationHandler.setMDADomain(domainConfigurator);
		jobNotificationHandler = new JobNotificationHandler();
		jobNotificationHandler.bindPlatformStatusProvider(platformManager);
		jobNotificationHandler.bindMDADomain(domainConfigurator);
		jobNotificationHandler.activate();
		eventAdmin = new LocalEventAdmin();
		eventAdmin.addHandler(JOB_NOTIFICATION_TOPIC, jobNotificationHandler);

		wsManager = new EquinoxWebServiceManager();
		wsManager.bindThreadSafeInterpreter(new ThreadSafeInterpreter() { });
		wsManager.bindConfiguredMDAProvider(domainConfigurator);
		wsManager.bindPurgeService(purgeService);
		wsManager.bindRuntimeGenerationService(new RuntimeModelsFactory());
		wsManager.bindModelVariableValueProviderService(new UserModelVariableValueProvider());
		wsManager.bindPlatformDataSourceProvider(platformDataSourceProvider);
		wsManager.bindFunctionProvider(functionProviders.getBuiltinFunctionProvider(DBMeta.getDBType(dataSource)));
		wsManager.bindPlatformStatusProvider(platformManager);
		wsManager.bindEventAdmin(eventAdmin);
		wsManager.configure(MapUtil.asMap(WebServiceManagerConfiguration.getConfiguration()));

		platformManager.setPlatformStatus(PlatformStatus.PLATFORM_READY);
	}

	/** Waits until the web service groups that the WS manager starts on its own thread are published. */
	public void awaitWebServices() throws InterruptedException {
		int previous = -1;
		for (int i = 0; i < 300; i++) {
			int count = wsManager.getPublishedAddresses().size();
			if (count > 0 && count == previous) {
				return;
			}
			previous = count;
			Thread.sleep(200);
		}
	}

	public void stop() {
		OsgiUtil.setFrameworkStopping(true);
		try {
			platformManager.setPlatformStatus(PlatformStatus.PLATFORM_STOPPING);
			wsManager.stop();
			scheduler.shutdown();
			schedulerFactory.createNonClusteredScheduler().shutdown();
			eventAdmin.shutdown();
			domainConfigurator.unregisterDomains();
			activator.stop(framework.getBundleContext());
			framework.stop();
			framework.waitForStop(10000);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot stop the product", e);
		} finally {
			OsgiUtil.setFrameworkStopping(false);
		}
	}
}
