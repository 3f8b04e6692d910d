// Stand-in for the hosting platform's logical model: a model variable, by name.
package com.drarara.mdm.runtime.model.logical;

import java.io.Serializable;

public interface IModelVariable extends Serializable {
	String getName();
}
