/*
 * Receives PlatformNotification events from a Guava EventBus and delivers each one through a
 * notification server plugin. For each event it picks the server (the one given by id, or the
 * default), copies that server's stored properties into a fresh plugin instance, sends the message
 * and records the outcome in the NOTIF_STATUS column of MTA_INTEG_BATCH. The constructor registers
 * the handler on the bus and builds a transaction manager and UUID converter from the repository
 * data source. handleEvent reads the status provider and the work unit manager, which only
 * setPlatformStatusProvider and setMDADomain assign, so both setters must run before the first
 * event. Role-based notifications look up recipients through an adapter over PlatformRoleProvider,
 * which turns unknown roles into null.
 */
package com.drarara.platform.product.notification;

import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.drarara.commons.mda.objmgr.IDValue;
import com.drarara.commons.mda.workunit.IWorkUnit;
import com.drarara.commons.mda.workunit.WorkUnitMgr;
import com.drarara.commons.sql.conversion.IDBConverter;
import com.drarara.commons.sql.meta.DBMeta;
import com.drarara.commons.sql.spring.jdbc.CustomExceptionTranslatorSupport;
import com.drarara.mdm.platform.roles.NoSuchPlatformRoleException;
import com.drarara.mdm.platform.roles.PlatformRole;
import com.drarara.mdm.platform.roles.PlatformRoleProvider;
import com.drarara.notifications.message.NotificationMessageFactory;
import com.drarara.notifications.message.Role;
import com.drarara.notifications.message.RoleProvider;
import com.drarara.notifications.server.NotificationServer;
import com.drarara.notifications.server.NotificationServerRegistry;
import com.drarara.notifications.server.NotificationSeverSetupInfoFactory;
import com.drarara.platform.infra.datasource.RepositoryDataSourceProvider;
import com.drarara.platform.infra.notification.PlatformNotification;
import com.drarara.platform.md.mdaconfig.IConfiguredMDAContextProvider;
import com.drarara.platform.repository.core.workunit.RepositoryRealm;
import com.drarara.platform.repository.domain.repository.NotificationServerProperty;
import com.drarara.platform.repository.domain.repository.PluginNotificationServer;
import com.drarara.platform.secrets.SecretsManagementService;
import com.drarara.platform.setup.IPlatformStatusProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Handles Plugin Notifications
 */
public class PlatformNotificationHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformNotificationHandler.class);
    /**
     * User name passed when creating the work unit for each event.
     */
    private static final String USER = "Notification";
    private final NotificationSeverSetupInfoFactory setupInfoFactory;
    private final NotificationMessageFactory messageFactory;
    private final PlatformRoleProvider platformRoleProvider;

    /**
     * Not final and null until setPlatformStatusProvider runs; handleEvent needs it for every
     * event.
     */
    private IPlatformStatusProvider mPlatformStatusProvider;
    /**
     * Null until setMDADomain runs; handleEvent creates one work unit per event from it.
     */
    private WorkUnitMgr mgr;

    private final DataSource repositoryDatasource;

    /**
     * Bound to the same data source the status updates write to, so each NOTIF_STATUS update runs
     * and commits in its own transaction.
     */
    private final PlatformTransactionManager platformTransactionManager;
    /**
     * Converts a batch UUID into the database dialect's representation, used as the bind value of
     * the UUID parameter in both status updates.
     */
    private final IDBConverter<Object, UUID> uuidConverter;

    public PlatformNotificationHandler(final RepositoryDataSourceProvider repositoryDataSourceProvider, final EventBus bus, final SecretsManagementService secretsManagementService, final PlatformRoleProvider platformRoleProvider) {
        // Registers the @Subscribe method so PlatformNotification events posted on this bus are
        // routed to handleEvent.
        bus.register(this);

        this.repositoryDatasource = repositoryDataSourceProvider.getRepositoryDataSource();
        this.platformTransactionManager = new DataSourceTransactionManager(this.repositoryDatasource);
        this.uuidConverter = DBMeta.getDialect(this.repositoryDatasource).uuidConverter();

        this.setupInfoFactory = new NotificationSeverSetupInfoFactory(secretsManagementService);
        this.messageFactory = new NotificationMessageFactory(secretsManagementService);
        this.platformRoleProvider = Objects.requireNonNull(platformRoleProvider);
    }

    @Subscribe
    public void handleEvent(PlatformNotification event) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Notification to Send");
        }
        // The batch id must be a UUID or null; a null id skips every MTA_INTEG_BATCH update below,
        // so the notification is still sent but nothing is recorded.
        final UUID batchIdValue = (UUID) event.getBatchId();

        // Created before the try, so a failure here is not caught and no batch status is written;
        // once created, the finally block closes it on every path.
        IWorkUnit unit = this.mgr.createWorkUnit(USER, null);
        try {
            if (this.mPlatformStatusProvider.isPlatformReady()) {
                final IDValue serverId = (IDValue) event.getServerId();
                PluginNotificationServer server;
                if (serverId == null) {
                    // No server given: use the default one
                    server = PluginNotificationServer.getDefault(unit);

                } else {
                    // The server is loaded by id within this event's work unit, which stays open
                    // until sending ends.
                    server = unit.getObjectByID(PluginNotificationServer.class, serverId);
                }
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Use Notification Server {}", server.getName());
                }
                // Any exception from sending is caught below and marks the batch ERROR instead of
                // DONE.
                this.sendPluginNotification(event, server);

                // Setup the notification status in MTA_INTEG_BATCH.
                if (batchIdValue != null) {
                    // Reached only when sending returned without throwing; if this update itself
                    // fails, the catch block tries to mark the batch ERROR.
                    this.setBatchNotificationStatusAsDone(batchIdValue);
                }

            } else {
                // We cannot really notify ...
                LOGGER.error("Cannot process notification, because platform is not ready");

                // Setup the notification status in MTA_INTEG_BATCH.
                if (batchIdValue != null) {
                    // The notification is dropped here and is not retried by this handler; the
                    // batch only records the failure.
                    this.setBatchNotificationStatusInError(batchIdValue);
                }
            }
        } catch (Throwable t) {
            // Catching Throwable means no failure, including Errors, propagates back to the
            // EventBus; it is logged and recorded on the batch instead.
            LOGGER.error("Unexpected error while sending notification", t);

            // Setup the notification status in MTA_INTEG_BATCH.
            if (batchIdValue != null) {
                this.setBatchNotificationStatusInError(batchIdValue);
            }
        } finally {
            unit.close();
        }
    }


    /**
     * Sets ERROR unconditionally; if no row matches the UUID, the update affects zero rows and
     * nothing fails.
     */
    private void setBatchNotificationStatusInError(final UUID batchUUID) {
        new TransactionTemplate(this.platformTransactionManager).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                CustomExceptionTranslatorSupport.namedParameterJdbcTemplate(PlatformNotificationHandler.this.repositoryDatasource).update(
                        "update MTA_INTEG_BATCH set NOTIF_STATUS = 'ERROR' where UUID = :UUID",
                        ImmutableMap.of("UUID",PlatformNotificationHandler.this.uuidConverter.convertToDB(batchUUID))
                );
            }
        });
    }

    /**
     * The NOTIF_STATUS <> 'ERROR' condition keeps DONE from overwriting an earlier ERROR. Under
     * SQL three-valued logic, a row whose status is NULL also fails this test and stays unchanged.
     */
    private void setBatchNotificationStatusAsDone(final UUID batchUUID) {
        new TransactionTemplate(this.platformTransactionManager).execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                CustomExceptionTranslatorSupport.namedParameterJdbcTemplate(PlatformNotificationHandler.this.repositoryDatasource).update(
                        "update MTA_INTEG_BATCH set NOTIF_STATUS = 'DONE' where UUID = :UUID and NOTIF_STATUS <> 'ERROR'",
                        ImmutableMap.of("UUID",PlatformNotificationHandler.this.uuidConverter.convertToDB(batchUUID))
                );

            }
        });
    }

    /**
     * Creates a new plugin instance for each call, configures it from the server's properties,
     * then sends one message and tears the instance down.
     */
    private void sendPluginNotification(final PlatformNotification event, final PluginNotificationServer server) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Create NotificationServer instance from plugin {}", server.getServerPluginID());
        }
        // A new instance for each notification, so no plugin state carries over between sends.
        final NotificationServer pluginNotifServer = NotificationServerRegistry.getNewNotificationServerInstance(server.getServerPluginID());
        final Map<String, String> properties = new HashMap<>();
        // If two properties share a name, the later one overwrites the earlier in the map.
        for (final NotificationServerProperty prop : server.getNotificationServerProperties()) {
            properties.put(prop.getName(), prop.getValue());
        }
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Configure NotificationServer instance");
        }
        pluginNotifServer.setUp(this.setupInfoFactory.createSetupInfo(server.getServerPluginID(), properties));
        final String body = event.getBody();
        final Map<String, String> notifProperties = event.getProperties();
        // Copies the content entries into a new mutable map, so the factory does not receive the
        // event's own map.
        final Map<String, Object> notifContent = new HashMap<>(event.getNotificationContent());
        try {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Send Notification");
            }
            // Only role notifications get a RoleProvider; for others null is passed and no role
            // lookups are possible.
            pluginNotifServer.send(this.messageFactory.createNotificationMessage(server.getServerPluginID(), notifProperties, body, notifContent, event.isRoleNotification() ? new RoleProviderImpl(this.platformRoleProvider): null));
        } finally {
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("Release NotificationServer instance");
            }
            // Runs whether or not send throws, so the plugin is released after every attempted
            // send.
            pluginNotifServer.tearDown();
        }
    }

    public void setPlatformStatusProvider(IPlatformStatusProvider platformStatusProvider) {
        this.mPlatformStatusProvider = platformStatusProvider;
    }

    public void setMDADomain(IConfiguredMDAContextProvider mdaContextProvider) {
        // Creates one work unit manager for the repository realm; calling this again replaces the
        // manager used for later events.
        this.mgr = mdaContextProvider.getMDADomainManager().createWorkUnitMgr(RepositoryRealm.REALM_ID);
    }

    /**
     * Adapts PlatformRoleProvider to the notification library's RoleProvider so messages can
     * resolve role names.
     */
    private static class RoleProviderImpl implements RoleProvider {
        private final PlatformRoleProvider platformRoleProvider;
        RoleProviderImpl(final PlatformRoleProvider platformRoleProvider) {
            this.platformRoleProvider = Objects.requireNonNull(platformRoleProvider);
        }

        @Nullable
        @Override
        public Role getRole(String name) {
            try {
                return new RoleAdapter(this.platformRoleProvider.getPlatformRole(name));
            } catch (NoSuchPlatformRoleException e) {
                // An unknown role yields null, matching the @Nullable contract, instead of failing
                // the whole notification.
                return null;
            }
        }

        /**
         * Exposes a PlatformRole's name and email addresses through the library's Role interface.
         */
        private static class RoleAdapter implements Role {
            private final PlatformRole platformRole;
            RoleAdapter(final PlatformRole platformRole) {
                this.platformRole = Objects.requireNonNull(platformRole);
            }

            @Override
            public String getName() {
                return platformRole.getName();
            }

            @Override
            public Collection<String> getEmail() {
                // Returns the role's address collection as provided, without a copy.
                return platformRole.getEmailAddresses();
            }
        }
    }
}
