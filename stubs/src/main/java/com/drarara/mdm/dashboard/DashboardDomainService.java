// Stand-in for the hosting platform's dashboard domain service: only passed around here.
package com.drarara.mdm.dashboard;

public interface DashboardDomainService {}
