// Stand-in for the hosting platform's translation registry: keeps the translations service it is given.
package com.drarara.mdm.dataui.i18n;

import com.drarara.mdm.platform.translation.TranslationsService;

public class Messages {
	private static TranslationsService translations;

	public static void registerCustomizableTranslation(TranslationsService service) { translations = service; }
}
