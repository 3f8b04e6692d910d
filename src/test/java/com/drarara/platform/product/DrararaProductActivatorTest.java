/*
 * Checks, on the shared test server's OSGi framework, that the activator registers three services
 * taken from the loaded provider factory and publishes its bundle, and that stopping it withdraws
 * all three registrations and clears the bundle.
 */
package com.drarara.platform.product;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.platform.infra.IProviderFactory;
import com.drarara.platform.infra.ISessionStorage;
import com.drarara.platform.infra.ProviderFactoryLoader;
import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.infra.security.IContainerSecurityProvider;
import com.drarara.platform.server.ProductServer;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class DrararaProductActivatorTest {

	@Test
	void registersTheFactoryServicesAndTheBundleUntilStopped() throws Exception {
		ProductServer server = TestPlatform.server();
		BundleContext context = server.framework.getBundleContext();
		IProviderFactory factory = ProviderFactoryLoader.loadProviderFactory();
		Map<Class<?>, Object> services = Map.of(ISessionStorage.class, factory.getSessionStorage(), IContainerSecurityProvider.class,
				factory.getContainerSecurityProvider(), IPlatformDataSourceProvider.class, factory.getPlatformDataSourceProviderInstance());
		// The service found under each interface must be the very object the factory gives, not an
		// equal one.
		services.forEach((type, service) -> assertSame(service, context.getService(context.getServiceReference(type))));
		assertSame(context.getBundle(), DrararaProductActivator.getBundle());

		server.activator.stop(context);
		services.keySet().forEach(type -> assertNull(context.getServiceReference(type)));
		assertNull(DrararaProductActivator.getBundle());
		// Starts the activator again, so tests that run later against the same server still find
		// the services and the bundle.
		server.activator.start(context);
	}
}
