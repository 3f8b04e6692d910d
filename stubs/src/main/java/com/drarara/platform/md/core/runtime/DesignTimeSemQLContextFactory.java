// Stand-in for the hosting platform's design-time SemQL contexts: only passed around here.
package com.drarara.platform.md.core.runtime;

public interface DesignTimeSemQLContextFactory {}
