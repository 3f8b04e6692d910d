// Stand-in for the hosting platform's dashboard app provider: only passed around here.
package com.drarara.mdm.dashboard.runtime.domain;

public interface DashboardAppProvider {}
