// Stand-in for the hosting platform's runtime model messages: keeps the translations service registered for them.
package com.drarara.mdm.runtime.model.i18n;

import com.drarara.mdm.platform.translation.TranslationsService;

public class Messages {
	private static TranslationsService translationsService;

	public static void registerCustomizableTranslation(TranslationsService pService) {
		translationsService = pService;
	}
}
