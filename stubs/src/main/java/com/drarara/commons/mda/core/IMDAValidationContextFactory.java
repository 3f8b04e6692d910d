// Stand-in for the hosting platform's MDA validation contexts.
package com.drarara.commons.mda.core;

public interface IMDAValidationContextFactory {
}
