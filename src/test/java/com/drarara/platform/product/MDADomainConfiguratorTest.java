/*
 * Checks the domains the server's configurator registers. The model domain's realm links to the
 * repository domain's realm, and its validation context factory uses the model access and
 * validation services of the core services locator. Unregistering removes both domains.
 */
package com.drarara.platform.product;

import static org.junit.jupiter.api.Assertions.*;

import com.drarara.commons.mda.core.MDADomainManager;
import com.drarara.platform.md.core.metadata.ModelDomain;
import com.drarara.platform.md.core.metadata.ModelValidationContextFactory;
import com.drarara.platform.repository.core.metadata.RepositoryDomain;
import com.drarara.platform.server.ProductServer;

import org.junit.jupiter.api.Test;

class MDADomainConfiguratorTest {

	@Test
	void registersTheModelDomainOnTheRepositoryRealmAndRemovesBoth() throws Exception {
		ProductServer server = TestPlatform.server();
		MDADomainManager domains = server.domainConfigurator.getMDADomainManager();
		RepositoryDomain repository = (RepositoryDomain) domains.getDomain(RepositoryDomain.DOMAIN_ID);
		ModelDomain model = (ModelDomain) domains.getDomain(ModelDomain.DOMAIN_ID);
		ModelValidationContextFactory validation = (ModelValidationContextFactory) model.getValidationContextFactory();
		// The very same realm object, not an equal one, links the two domains.
		assertSame(repository.getRealm(), model.getRealm().getRepositoryRealm());
		assertSame(server.coreServicesLocator.getNextGenModelAccessService(), validation.getNextGenModelAccessService());
		assertSame(server.coreServicesLocator.getNextGenModelValidationService(),
				validation.getNextGenModelValidationServiceProvider().getNextGenModelValidationService());

		server.domainConfigurator.unregisterDomains();
		assertNull(domains.getDomain(RepositoryDomain.DOMAIN_ID));
		assertNull(domains.getDomain(ModelDomain.DOMAIN_ID));
		// Registers the domains again, so later tests on the shared server find them.
		server.domainConfigurator.registerDomains();
	}
}
