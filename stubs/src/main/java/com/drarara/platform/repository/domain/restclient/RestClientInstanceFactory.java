// Stand-in for the hosting platform's REST client instances: only passed around here.
package com.drarara.platform.repository.domain.restclient;

public interface RestClientInstanceFactory {}
