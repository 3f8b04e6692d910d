/*
 * Builds Quartz schedulers from bundled property resources, wiring in the platform job factory.
 * The constructor first stores the repository data source provider in
 * RepositoryDataSourceConnectionProvider's static field, then builds one non-clustered scheduler
 * that is kept and reused. The no-argument createScheduler() either returns that instance, when
 * clustering is disabled, or builds a new clustered scheduler. It starts the clustered one 20
 * seconds after the platform reports ready, either at once or through a one-shot status listener.
 */
package com.drarara.platform.product.scheduler;

import com.google.common.base.Preconditions;
import com.drarara.commons.sql.meta.DBMeta;
import com.drarara.commons.sql.meta.DBType;
import com.drarara.commons.util.io.IOUtil;
import com.drarara.commons.util.lang.SystemProperties;
import com.drarara.commons.util.osgi.OsgiUtil;
import com.drarara.mdm.backend.scheduling.DrararaJobFactory;
import com.drarara.mdm.dashboard.core.sql.IllegalSqlException;
import com.drarara.platform.infra.datasource.RepositoryDataSourceProvider;
import com.drarara.platform.setup.IPlatformStatusChangedListener;
import com.drarara.platform.setup.IPlatformStatusProvider;
import com.drarara.platform.setup.PlatformStatus;
import com.drarara.platform.setup.PlatformStatusChangedEvent;

import java.io.InputStream;
import java.util.Properties;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz scheduler factory.
 *
 */
public class QuartzSchedulerFactory {

  /**
   * Non-clustered configuration; Class.getResourceAsStream resolves this name relative to this
   * class's package.
   */
  private static final String CONFIG_RESNAME = "quartz.properties";

  private static Logger logger = LoggerFactory.getLogger(QuartzSchedulerFactory.class);

  private final RepositoryDataSourceProvider repositoryDataSourceProvider;
  private final DrararaJobFactory drararaJobFactory;
  private final IPlatformStatusProvider platformStatusProvider;
  /**
   * Built once in the constructor and returned by every call while clustering is off; this class
   * never starts it.
   */
  private final Scheduler nonClustered;

  public QuartzSchedulerFactory(
          final RepositoryDataSourceProvider repositoryDataSourceProvider,
          final IPlatformStatusProvider platformStatusProvider,
          final DrararaJobFactory   factory) {
    this.repositoryDataSourceProvider =
            Preconditions.checkNotNull(repositoryDataSourceProvider);

    this.drararaJobFactory           = Preconditions.checkNotNull(factory);
    this.platformStatusProvider       = Preconditions.checkNotNull(platformStatusProvider);

    // Set before createScheduler(false), so any RepositoryDataSourceConnectionProvider used while
    // that scheduler is built can reach the provider.
    RepositoryDataSourceConnectionProvider.setRepositoryDataSourceProvider(repositoryDataSourceProvider);
    this.nonClustered = createScheduler(false);
  }

  /**
   * Can be override. Should be called before to create scheduler.
   * @param props
   */
  protected void overrideProperties(final Properties props) { }

  /**
   * Loads the matching resource into properties, applies overrideProperties, then builds a
   * scheduler and installs drararaJobFactory; load or build failures are logged and rethrown as
   * IllegalStateException.
   */
  public Scheduler createScheduler (final boolean cluster) {

    final Properties fileProp = new Properties();
    final InputStream inputStream;
    if (cluster) {
      inputStream = QuartzSchedulerFactory.class.getResourceAsStream("quartz-cluster.properties");

      final DBType dbType = DBMeta.getDBType(repositoryDataSourceProvider.getRepositoryDataSource());
      // Picks the JDBC delegate from the repository database type, e.g. POSTGRESQL gives
      // PostgreSQLDelegate; any other type fails before the resource is loaded.
      switch (dbType) {
        case ORACLE:
          fileProp.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.oracle.OracleDelegate");
          break;
        case SQLSERVER:
          fileProp.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.MSSQLDelegate");
          break;
        case POSTGRESQL:
          fileProp.setProperty("org.quartz.jobStore.driverDelegateClass", "org.quartz.impl.jdbcjobstore.PostgreSQLDelegate");
          break;
        default:
          throw new IllegalStateException("Not implemented " + dbType);
      }
    } else {
      inputStream = QuartzSchedulerFactory.class.getResourceAsStream(CONFIG_RESNAME);
    }

    try {
      // Runs after the delegate is set, so a delegate key in the resource file replaces it; a
      // missing resource (null stream) fails here and goes through the catch below.
      fileProp.load(inputStream);

      // Called after the file is loaded and before the factory reads the properties, so subclass
      // values take precedence over both.
      overrideProperties(fileProp);

      // The scheduler is built with this class's class loader handed to
      // OsgiUtil.execWithClassloader.
      return OsgiUtil.execWithClassloader(getClass().getClassLoader(), () -> {

        final StdSchedulerFactory factory = new StdSchedulerFactory(fileProp);
        final Scheduler           scheduler = factory.getScheduler();

        scheduler.setJobFactory(drararaJobFactory);
        return scheduler;
      });
    } catch (final Exception e) {
      logger.error("Cannot initialize scheduler", e);
      throw new IllegalStateException(e);
    } finally {
      IOUtil.closeQuietly(inputStream);
    }
  }

  /**
   * Create the scheduler.
   *
   * @return scheduler
   */
  public Scheduler createScheduler () {

    // Clustering is on unless the system property is set to false.
    if (!SystemProperties.booleanProp("com.drarara.xdm.cluster.enabled", true)) {

      return nonClustered;
    }
    // Each call in clustered mode builds and returns a distinct scheduler.
    final Scheduler scheduler = createScheduler(true);
    if (platformStatusProvider.isPlatformReady()) {

      try {
        // Start the clustered scheduler after a 20 seconds delay
        scheduler.startDelayed(20);
      } catch (final SchedulerException e) {
        throw new IllegalSqlException(e);
      }
    } else {

      final IPlatformStatusChangedListener delayedStartListener = new IPlatformStatusChangedListener() {

        @Override
        public void platformStatusChanged(final PlatformStatusChangedEvent event)  {

          if (PlatformStatus.PLATFORM_READY.equals(event.getNewStatus())) {

            // The listener removes itself before starting the scheduler, so later status events
            // cannot start it again.
            QuartzSchedulerFactory.this.platformStatusProvider.removePlatformStatusChangeListener(this);

            try {
              // Start the clustered scheduler after a 20 seconds delay
              scheduler.startDelayed(20);
            } catch (final SchedulerException e) {
              throw new IllegalSqlException(e);
            }
          }
        }
      };
      this.platformStatusProvider.addPlatformStatusChangeListener(delayedStartListener);
    }
    return scheduler;
  }

  public Scheduler createNonClusteredScheduler () {
    return this.nonClustered;
  }
}
