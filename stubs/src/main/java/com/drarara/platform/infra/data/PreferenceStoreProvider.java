// Stand-in for the hosting platform's preference store: only passed around here.
package com.drarara.platform.infra.data;

public interface PreferenceStoreProvider {}
