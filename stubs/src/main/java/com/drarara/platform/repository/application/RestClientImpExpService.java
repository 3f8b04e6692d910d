// Stand-in for the hosting platform's REST client import/export: only passed around here.
package com.drarara.platform.repository.application;

public interface RestClientImpExpService {}
