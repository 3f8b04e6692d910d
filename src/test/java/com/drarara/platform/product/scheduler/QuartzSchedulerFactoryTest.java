/*
 * Checks the schedulers the factory gives. The shared server's scheduler is clustered, with a JDBC
 * job store in the server's PostgreSQL database and jobs built by the job factory. A local
 * in-memory scheduler is used when a system property turns clustering off. A database with no
 * known delegate gets an error.
 */
package com.drarara.platform.product.scheduler;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.mdm.backend.scheduling.DrararaJobFactory;
import com.drarara.platform.product.TestPlatform;
import com.drarara.platform.server.ProductServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.quartz.*;
import org.quartz.core.QuartzSchedulerResources;
import org.quartz.impl.jdbcjobstore.JobStoreSupport;
import org.quartz.impl.jdbcjobstore.JobStoreTX;
import org.quartz.impl.jdbcjobstore.PostgreSQLDelegate;
import org.quartz.simpl.RAMJobStore;
import org.springframework.jdbc.core.JdbcTemplate;

class QuartzSchedulerFactoryTest {
	/**
	 * Each run puts into RUNS whether this instance was made from within the job factory class.
	 */
	public static class TraceJob implements Job {
		static final LinkedBlockingQueue<Boolean> RUNS = new LinkedBlockingQueue<>(); // whether the job factory made the job
		/**
		 * The field initializer runs during construction, so the walked stack holds whoever made
		 * the job.
		 */
		private final boolean viaFactory = StackWalker.getInstance()
				.walk(frames -> frames.anyMatch(f -> f.getClassName().equals(DrararaJobFactory.class.getName())));

		public void execute(JobExecutionContext context) {
			RUNS.add(viaFactory);
		}
	}

	/**
	 * Reads a private field declared on the object's own runtime class; inherited fields are not
	 * found.
	 */
	private static Object field(Object object, String name) throws ReflectiveOperationException {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	void clusteredSchedulerStartsLaterAndRunsJobsInTheRepositoryDatabase() throws Exception {
		ProductServer server = TestPlatform.server();
		Scheduler scheduler = server.scheduler;
		// the platform is ready, the start comes 20 s later
		assertFalse(scheduler.isStarted());
		assertTrue(scheduler.getMetaData().isJobStoreClustered());
		assertEquals(JobStoreTX.class, scheduler.getMetaData().getJobStoreClass());
		// Reaches the job store through the scheduler's private sched and resources fields.
		JobStoreSupport store = (JobStoreSupport) ((QuartzSchedulerResources) field(field(scheduler, "sched"), "resources")).getJobStore();
		assertEquals(PostgreSQLDelegate.class.getName(), store.getDriverDelegateClass());

		JobDetail job = JobBuilder.newJob(TraceJob.class).build();
		scheduler.scheduleJob(job, TriggerBuilder.newTrigger().startNow().build());
		JdbcTemplate jdbc = new JdbcTemplate(server.dataSource);
		// The job is already in QRTZ_JOB_DETAILS before the scheduler starts, so scheduling alone
		// writes it to the database.
		assertEquals(TraceJob.class.getName(), jdbc.queryForObject("select JOB_CLASS_NAME from QRTZ_JOB_DETAILS where JOB_NAME = ?",
				String.class, job.getKey().getName()));
		scheduler.start();
		// Waits up to 30 seconds; a timeout's null fails the check, and so does a job not made by
		// the factory.
		assertEquals(Boolean.TRUE, TraceJob.RUNS.poll(30, TimeUnit.SECONDS));
		// The started instance has its row in QRTZ_SCHEDULER_STATE under the scheduler's name.
		assertEquals(scheduler.getSchedulerName(), jdbc.queryForObject("select SCHED_NAME from QRTZ_SCHEDULER_STATE where INSTANCE_NAME = ?",
				String.class, scheduler.getSchedulerInstanceId()));
	}

	@Test
	void clusteringOffGivesTheLocalScheduler() throws Exception {
		QuartzSchedulerFactory factory = TestPlatform.server().schedulerFactory;
		Scheduler local = factory.createNonClusteredScheduler();
		assertEquals("DrararaScheduler", local.getSchedulerName());
		assertEquals(RAMJobStore.class, local.getMetaData().getJobStoreClass());
		// put returns the previous value, or null when the property was not set.
		Object previous = System.getProperties().put("com.drarara.xdm.cluster.enabled", "false");
		try {
			// With clustering off, createScheduler returns that same local scheduler object.
			assertSame(local, factory.createScheduler());
		} finally {
			// compute with a null result removes the key, so a property that was not set is unset
			// again.
			System.getProperties().compute("com.drarara.xdm.cluster.enabled", (key, value) -> previous);
		}
	}

	/**
	 * A proxy whose every method returns the answer when the return type accepts it, and null
	 * otherwise. Nested here, getConnection gives the Connection proxy, getMetaData gives the
	 * metadata proxy, and any metadata method returning a String gives the given name.
	 */
	private static <T> T answering(Class<T> type, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType().isInstance(answer) ? answer : null));
	}

	@Test
	void databaseWithoutDelegateIsRejected() throws Exception {
		ProductServer server = TestPlatform.server();
		DataSource other = answering(DataSource.class, answering(Connection.class, answering(DatabaseMetaData.class, "MySQL")));
		try {
			QuartzSchedulerFactory factory = new QuartzSchedulerFactory(() -> other, server.platformManager, new DrararaJobFactory());
			// The unknown database comes out as OTHER, which has no delegate, so createScheduler
			// fails with this message.
			assertEquals("Not implemented OTHER", assertThrows(IllegalStateException.class, factory::createScheduler).getMessage());
		} finally {
			// the factory gives its data source to Quartz's connection provider through a static
			RepositoryDataSourceConnectionProvider.setRepositoryDataSourceProvider(() -> server.dataSource);
		}
	}
}
