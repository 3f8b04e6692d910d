// Stand-in for the hosting platform's REST client services, handed to the job engine.
package com.drarara.platform.infra.restclient;

public interface RestClientServicesProvider {
}
