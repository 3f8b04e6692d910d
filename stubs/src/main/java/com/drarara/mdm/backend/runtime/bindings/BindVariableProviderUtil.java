// Stand-in for the hosting platform's bind variables: the default provider of a logical model.
package com.drarara.mdm.backend.runtime.bindings;

import com.drarara.mdm.runtime.model.logical.IModel;

public class BindVariableProviderUtil {
	public static IBindVariableProvider createDefaultBindVariableProvider(IModel pModel) {
		return () -> pModel;
	}
}
