/*
 * Checks that both singleton accessors fail with IllegalStateException before any start while the
 * thread is interrupted, then return the started test server's objects, and that the context names
 * the missing data notification service when asked for it.
 */
package com.drarara.platform.product;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ApplicationContextImplTest {

	@Test
	void instancesFailBeforeAnyStartThenGiveTheStartedObjects() throws Exception {
		// interrupted, instance() stops waiting for a start at once
		Thread.currentThread().interrupt();
		try {
			assertThrows(IllegalStateException.class, ApplicationContextImpl::instance);
			assertThrows(IllegalStateException.class, CoreServicesLocator::instance);
		} finally {
			// Clears the interrupt flag, so it does not carry over into the server start below or
			// into later tests on this thread.
			Thread.interrupted();
		}
		ApplicationContextImpl context = TestPlatform.server().applicationContext;
		assertSame(context, ApplicationContextImpl.instance());
		assertSame(TestPlatform.server().coreServicesLocator, CoreServicesLocator.instance());
		assertEquals("no dataNotification has been injected",
				assertThrows(NullPointerException.class, context::getDataNotificationService).getMessage());
	}
}
