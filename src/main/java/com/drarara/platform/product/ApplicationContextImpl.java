/*
 * Implements ApplicationContext as a holder of service references plus a process-wide singleton
 * handle. Five collaborators arrive in the constructor and stay fixed; the constructor also
 * registers the translation service with three message classes and asks two template loaders for
 * their JAXB contexts. The remaining services are plain mutable fields filled by setters after
 * construction, and their getters return null until then, except getDataNotificationService, which
 * throws. Once wiring is done, start() stores the object in a static field and releases a static
 * latch, and the static instance() waits on that latch before returning the stored object.
 */
package com.drarara.platform.product;

import com.drarara.commons.mda.IMDAContext;
import com.drarara.commons.util.osgi.OsgiUtil;
import com.drarara.mdm.dashboard.runtime.domain.DashboardAppProvider;
import com.drarara.mdm.datahub.admin.DataLocationAdminService;
import com.drarara.mdm.datahub.datanotif.DataNotificationService;
import com.drarara.mdm.datahub.datanotif.validation.DataNotificationValidatorFactory;
import com.drarara.mdm.datahub.engine.integjob.IntegrationJobDefinitionFactory;
import com.drarara.mdm.datahub.infra.DataLocationLogicalModelProvider;
import com.drarara.mdm.datahub.services.load.ContinuousLoadService;
import com.drarara.mdm.dataui.domain.fuzzylookup.FuzzyLookupRuleService;
import com.drarara.mdm.dataui.i18n.Messages;
import com.drarara.mdm.integration.purge.IPurgeService;
import com.drarara.mdm.platform.images.ImageRepository;
import com.drarara.mdm.platform.translation.TranslationsService;
import com.drarara.mdm.platform.userprofile.UserProfileRepository;
import com.drarara.mdm.runtime.model.factory.BuiltInMetadataRegistryFactory;
import com.drarara.mdm.runtime.model.factory.DataAccessModelFactory;
import com.drarara.mdm.runtime.model.factory.FunctionProviderFactory;
import com.drarara.mdm.runtime.model.factory.PhysicalModelFactory;
import com.drarara.mdm.runtime.model.factory.SemQLModelFactory;
import com.drarara.mdm.runtime.model.factory.builtin.impl.BuiltInTemplateLoader;
import com.drarara.mdm.runtime.model.factory.semql.impl.SemQLAttributeTemplateLoader;
import com.drarara.mdm.runtime.model.provider.ModelEditionLogicalModelProvider;
import com.drarara.platform.engine.core.IExecutionEngine;
import com.drarara.platform.idm.service.role.PlatformRoleQueryService;
import com.drarara.platform.infra.data.PreferenceStoreProvider;
import com.drarara.platform.md.core.metadata.NextGenModelAccessService;
import com.drarara.platform.md.core.runtime.DesignTimeSemQLContextFactory;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.repository.application.RestClientImpExpService;
import com.drarara.platform.repository.domain.restclient.RestClientInstanceFactory;
import com.drarara.platform.secrets.SecretsManagementService;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

public class ApplicationContextImpl implements ApplicationContext {
  /**
   * Given by the constructor and returned by getCoreServiceLocator. It is never reassigned.
   */
  private final CoreServicesLocator coreServicesLocator;

  private final UserProfileRepository userProfileRepository;

  private final PreferenceStoreProvider preferenceStore;

  private final DashboardAppProvider dashboardAppProvider;

  private final TranslationsService translationService;

  /**
   * Fields from here on start as null and are written only by their setters. A getter read before
   * its setter has run sees null, except getDataNotificationService, which throws.
   */
  private IExecutionEngine executionEngine;

  private IMDAContext mdaContext;

  private IConfiguredMDAContextProvider mdaDomainConfiguration;

  private IPurgeService purgeService;

  private ContinuousLoadService continuousLoadService;

  private DataLocationAdminService dataLocationAdminService;

  /**
   * Backs both getImageRepository and setImageRepository even though its name differs from theirs.
   */
  private ImageRepository imageService;

  private RestClientInstanceFactory restClientInstanceFactory;
  private IntegrationJobDefinitionFactory integrationJobDefinitionFactory;
  private FunctionProviderFactory functionProviderFactory;
  private ModelEditionLogicalModelProvider modelEditionLogicalModelProvider;
  private DataLocationLogicalModelProvider dataLocationLogicalModelProvider;
  private DataAccessModelFactory dataAccessModelFactory;
  private SemQLModelFactory semQLModelFactory;
  private BuiltInMetadataRegistryFactory builtInMetadataRegistryFactory;
  private PhysicalModelFactory physicalModelFactory;
  /**
   * Backs getDesignTimeSemQLContextFactory and is filled by setDesignTimeSemQLAttrMappingFactory.
   * The getter and setter names do not match.
   */
  private DesignTimeSemQLContextFactory designTimeSemQLAttrMappingFactory;
  private RestClientImpExpService restClientImpExpService;
  private DataNotificationService dataNotificationService;
  private DataNotificationValidatorFactory dataNotificationValidatorFactory;
  private SecretsManagementService secretsManagementService;
  private PlatformRoleQueryService platformRoleQueryService;
  private NextGenModelAccessService nextGenModelAccessService;
  private FuzzyLookupRuleService fuzzyLookupRuleService;
  
  /**
   * Static, with a count of one. start() releases it, and after that every await in instance()
   * returns at once. A later start() changes sInstance but cannot re-arm the latch.
   */
  private static CountDownLatch cancelLatch = new CountDownLatch(1);
  /**
   * Static handle published by start(). instance() reads it after waiting on cancelLatch and
   * throws if it is still null.
   */
  private static ApplicationContext sInstance;

  public ApplicationContextImpl(CoreServicesLocator coreServicesLocator, UserProfileRepository userProfileRepository, PreferenceStoreProvider preferenceStore, DashboardAppProvider dashboardAppProvider, TranslationsService translationsService) {
    this.coreServicesLocator = coreServicesLocator;
    this.userProfileRepository = userProfileRepository;
    this.preferenceStore = preferenceStore;
    this.dashboardAppProvider = dashboardAppProvider;
    this.translationService = translationsService;
    // Hands the same translation service to the three Messages classes from different packages.
    // Each registration is a separate static call, so another catalog needs its own line here.
    Messages.registerCustomizableTranslation(translationsService);
    com.drarara.mdm.runtime.model.i18n.Messages.registerCustomizableTranslation(translationsService);
    com.drarara.datahub.runtime.workflow.domain.users.notification.i18n.Messages.registerCustomizableTranslation(translationsService);

    try{

    // Requests the JAXB contexts of both template loaders during construction. A RuntimeException
    // from either is logged as a warning and swallowed, so the object is still built; if the first
    // call fails, the second is not attempted.
    SemQLAttributeTemplateLoader.INSTANCE.getJaxbContext();
    BuiltInTemplateLoader.INSTANCE.getJaxbContext();
    }catch(RuntimeException e){
      LoggerFactory.getLogger(getClass()).warn("Error while initializing jaxb", e);
    }

  }

  @Override
  public RestClientInstanceFactory getRestClientInstanceFactory() {
    return restClientInstanceFactory;
  }

  public void setRestClientInstanceFactory(RestClientInstanceFactory restClientInstanceFactory) {
    this.restClientInstanceFactory = restClientInstanceFactory;
  }

  @Override
  public ImageRepository getImageRepository() {
    return imageService;
  }

  public void setImageRepository(ImageRepository imageService) {
    this.imageService = imageService;
  }

  @Override
  public ContinuousLoadService getContinuousLoadService() {
    return continuousLoadService;
  }

  public void setContinuousLoadService(ContinuousLoadService continuousLoadService) {
    this.continuousLoadService = continuousLoadService;
  }

  @Override
  public UserProfileRepository getUserProfileRepository() {
    return userProfileRepository;
  }

  @Override
  public IPurgeService getPurgeService() {
    return purgeService;
  }

  public void setPurgeService(IPurgeService purgeService) {
    this.purgeService = purgeService;
  }

  @Override
  public IMDAContext getMdaContext() {
    return mdaContext;
  }

  public void setMdaContext(IMDAContext mdaContext) {
    this.mdaContext = mdaContext;
  }

  @Override
  public IConfiguredMDAContextProvider getMdaDomainConfiguration() {
    return mdaDomainConfiguration;
  }

  public void setMdaDomainConfiguration(IConfiguredMDAContextProvider mdaDomainConfiguration) {
    this.mdaDomainConfiguration = mdaDomainConfiguration;
  }

  /**
   * Pairs with getExecutionEngine even though the setter has a different name. Code that wires the
   * engine must call this name.
   */
  public void setExecutionEngineService(IExecutionEngine pExecutionEngine) {
    executionEngine = pExecutionEngine;
  }

  @Override
  public IExecutionEngine getExecutionEngine() {
    return executionEngine;
  }

  /**
   * Writes sInstance before counting down. Because of CountDownLatch's happens-before guarantee, a
   * thread whose await in instance() returns true also sees the stored object. Calling start()
   * again replaces sInstance with the newer object.
   */
  public void start() {
    sInstance = this;
    cancelLatch.countDown();
  }

  public static ApplicationContext instance() {
    // l'applicationcontext n'a pas forcement le temps d'etre pret.
    try {
      // Each pass waits up to 10 seconds, and the loop ends as soon as the latch is open. The
      // await runs before the loop < 18 test, so a latch that never opens is awaited 19 times,
      // about 190 seconds, before control falls through.
      for (int loop = 0; !cancelLatch.await(10, TimeUnit.SECONDS) && loop < 18/* 60Seconds * 3 */; ++loop) {
        // When OsgiUtil reports that the framework is stopping, the wait ends early. sInstance may
        // then still be null, and the check below throws.
        if (OsgiUtil.isFrameworkStopping()) {
          break;
        }
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag instead of propagating the exception, then falls through to
      // the null check. An interrupted caller therefore gets either the instance or
      // IllegalStateException.
      Thread.currentThread().interrupt();
    }

    // Reached after a timeout, a framework stop or an interrupt, as well as after start(). Only a
    // null handle is treated as failure.
    if (sInstance == null) {
      throw new IllegalStateException("ApplicationContext instance not yet initialized !!");
    }
    return sInstance;
  }


  @Override
  public DesignTimeSemQLContextFactory getDesignTimeSemQLContextFactory() {
    return designTimeSemQLAttrMappingFactory;
  }

  public void setDesignTimeSemQLAttrMappingFactory(DesignTimeSemQLContextFactory designTimeSemQLAttrMappingFactory) {
    this.designTimeSemQLAttrMappingFactory = designTimeSemQLAttrMappingFactory;
  }

  @Override
  public FunctionProviderFactory getFunctionProviderFactory() {
    return functionProviderFactory;
  }

  /**
   * Sets the field read by getFunctionProviderFactory, under a setter name that does not mirror
   * the getter.
   */
  public void setFunctionProvider(FunctionProviderFactory pFunctionProvider) {
    this.functionProviderFactory = pFunctionProvider;
  }

  @Override
  public DataAccessModelFactory getDataAccessModelFactory() {
    return dataAccessModelFactory;
  }

  @Override
  public SemQLModelFactory getSemQLModelFactory() {
    return semQLModelFactory;
  }

  @Override
  public BuiltInMetadataRegistryFactory getBuiltInMetadataRegistryFactory() {
    return builtInMetadataRegistryFactory;
  }

  @Override
  public PhysicalModelFactory getPhysicalModelFactory() {
    return physicalModelFactory;
  }

  @Override
  public ModelEditionLogicalModelProvider getModelEditionLogicalModelProvider() {
    return modelEditionLogicalModelProvider;
  }

  public void setModelEditionLogicalModelProvider(ModelEditionLogicalModelProvider logicalModelProvider) {
    this.modelEditionLogicalModelProvider = logicalModelProvider;
  }

  @Override
  public DataLocationLogicalModelProvider getDataLocationLogicalModelProvider() {
    return dataLocationLogicalModelProvider;
  }

  public void setDataLocationLogicalModelProvider(DataLocationLogicalModelProvider dataLocationLogicalModelProvider) {
    this.dataLocationLogicalModelProvider = dataLocationLogicalModelProvider;
  }

  @Override
  public IntegrationJobDefinitionFactory getIntegrationJobDefinitionFactory() {
    return integrationJobDefinitionFactory;
  }

  public void setIntegrationJobDefinitionFactory(IntegrationJobDefinitionFactory integrationJobDefinitionFactory) {
    this.integrationJobDefinitionFactory = integrationJobDefinitionFactory;
  }

  public void setDataAccessModelFactory(DataAccessModelFactory dataAccessModelFactory) {
    this.dataAccessModelFactory = dataAccessModelFactory;
  }

  public void setSemQLModelFactory(SemQLModelFactory semQLModelFactory) {
    this.semQLModelFactory = semQLModelFactory;
  }

  public void setBuiltInMetadataRegistryFactory(BuiltInMetadataRegistryFactory builtInMetadataRegistryFactory) {
    this.builtInMetadataRegistryFactory = builtInMetadataRegistryFactory;
  }

  public void setPhysicalModelFactory(PhysicalModelFactory physicalModelFactory) {
    this.physicalModelFactory = physicalModelFactory;
  }

  @Override
  public CoreServicesLocator getCoreServiceLocator() {
    return coreServicesLocator;
  }

  @Override
  public DataLocationAdminService getDataLocationAdminService() {
    return dataLocationAdminService;
  }

  public void setDataLocationAdminService(DataLocationAdminService dataLocationAdminService) {
    this.dataLocationAdminService = dataLocationAdminService;
  }

  @Override
  public PreferenceStoreProvider getPreferenceStoreProvider() {
    return preferenceStore;
  }

  @Override
  public DashboardAppProvider getDashboardAppProvider() {
    return dashboardAppProvider;
  }

  @Override
  public TranslationsService getTranslationService() {
    return translationService;
  }

  @Override
  public RestClientImpExpService getRestClientImpExpService() {
    return restClientImpExpService;
  }

  public void setRestClientImpExpService(RestClientImpExpService restClientImpExpService) {
    this.restClientImpExpService = restClientImpExpService;
  }

  @Override
  public DataNotificationService getDataNotificationService() {
    // The only getter here that rejects an unset value. It throws NullPointerException with this
    // message instead of returning null, so callers fail at the point of use.
    return Objects.requireNonNull(dataNotificationService, "no dataNotification has been injected");
  }

  public void setDataNotificationService(DataNotificationService dataNotificationService) {
    this.dataNotificationService = dataNotificationService;
  }

  @Override
  public DataNotificationValidatorFactory getDataNotificationValidatorFactory() {
    return dataNotificationValidatorFactory;
  }
  public void setDataNotificationValidatorFactory(
      DataNotificationValidatorFactory dataNotificationValidatorFactory) {
    this.dataNotificationValidatorFactory = dataNotificationValidatorFactory;
  }

  @Override
  public SecretsManagementService getSecretsManagementService() {
    return secretsManagementService;
  }

  public void setSecretsManagementService(SecretsManagementService secretsManagementService) {
    this.secretsManagementService = secretsManagementService;
  }

  @Override
  public PlatformRoleQueryService getPlatformRoleQueryService() {
    return platformRoleQueryService;
  }

  public void setPlatformRoleQueryService(PlatformRoleQueryService platformRoleQueryService) {
    this.platformRoleQueryService = platformRoleQueryService;
  }

  @Override
  public NextGenModelAccessService getNextGenModelAccessService() {
    return nextGenModelAccessService;
  }

  public void setNextGenModelAccessService(NextGenModelAccessService nextGenModelAccessService) {
    this.nextGenModelAccessService = nextGenModelAccessService;
  }

  @Override
  public FuzzyLookupRuleService getFuzzyLookupRuleService() {
    return fuzzyLookupRuleService;
  }

  public void setFuzzyLookupRuleService(FuzzyLookupRuleService fuzzyLookupRuleService) {
    this.fuzzyLookupRuleService = fuzzyLookupRuleService;
  }

}
