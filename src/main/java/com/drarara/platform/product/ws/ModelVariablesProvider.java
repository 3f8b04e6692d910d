/*
 * Declares a package-private lookup returning a username's model variable values as a string-keyed
 * map.
 */
package com.drarara.platform.product.ws;

import java.util.Map;

interface ModelVariablesProvider {

    Map<String, Object> getModelVariables(String username);

}
