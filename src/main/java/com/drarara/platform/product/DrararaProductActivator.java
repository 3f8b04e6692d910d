/*
 * Registers three platform services (session storage, container security and data source provider)
 * with OSGi on start, each obtained from the provider factory. It keeps the registrations so that
 * stop can withdraw them. It also keeps the bundle in a static field that DrararaProduct uses to
 * find the manifest.
 */
package com.drarara.platform.product;

import com.drarara.platform.infra.ISessionStorage;
import com.drarara.platform.infra.ProviderFactoryLoader;
import com.drarara.platform.infra.datasource.IPlatformDataSourceProvider;
import com.drarara.platform.infra.security.IContainerSecurityProvider;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class DrararaProductActivator implements BundleActivator {

	private ServiceRegistration<IContainerSecurityProvider> mSecurityProviderRegistration;

	private ServiceRegistration<ISessionStorage> mSessionStorageRegistration;


	private ServiceRegistration<IPlatformDataSourceProvider> mDataSourceProviderRegistration = null;
	
	/**
	 * The bundle singleton instance.
	 */
	private static Bundle bundle = null;

	@Override
	public void start(BundleContext pContext) throws Exception {

		// Each registration calls loadProviderFactory separately rather than reusing one factory
		// instance.
		mSessionStorageRegistration = pContext.registerService(ISessionStorage.class,
				ProviderFactoryLoader.loadProviderFactory().getSessionStorage(), null);

		mSecurityProviderRegistration = pContext.registerService(IContainerSecurityProvider.class,
				ProviderFactoryLoader.loadProviderFactory().getContainerSecurityProvider(), null);

		mDataSourceProviderRegistration = pContext.registerService(IPlatformDataSourceProvider.class,
				ProviderFactoryLoader.loadProviderFactory().getPlatformDataSourceProviderInstance(), null);

		// The bundle is stored only after all three registrations succeed, so if one of them
		// throws, getBundle keeps returning null.
		bundle = pContext.getBundle();

	}
	
	/**
	 * Returns the bundle instance.
	 * 
	 * @return the bundle instance.
	 */
	public static Bundle getBundle() {
		return bundle;
	}

	@Override
	public void stop(BundleContext pContext) throws Exception {

		// Stop unregisters every service and clears each field, in a different order from
		// registration.
		mSecurityProviderRegistration.unregister();
		mSecurityProviderRegistration = null;

		mSessionStorageRegistration.unregister();
		mSessionStorageRegistration = null;

		mDataSourceProviderRegistration.unregister();
		mDataSourceProviderRegistration = null;

		// After stop, getBundle returns null again.
		bundle = null;
	}

}
