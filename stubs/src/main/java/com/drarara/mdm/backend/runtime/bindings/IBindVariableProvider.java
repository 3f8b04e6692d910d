// Stand-in for the hosting platform's bind variables: those of one logical model.
package com.drarara.mdm.backend.runtime.bindings;

import com.drarara.mdm.runtime.model.logical.IModel;

public interface IBindVariableProvider {
	IModel getModel();
}
