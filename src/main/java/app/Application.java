/*
 * Configures the app on top of the shared base application: a fixed log tag, ClassMap as the class
 * mapper, and point system v2 turned on.
 */
package app;

import com.app.core.BaseApplication;
import com.app.core.ClassMapper;

public class Application extends BaseApplication {

	@Override
	protected String getLogTag() {
		return "MovieOnAndroid";
	}

	@Override
	protected Class<? extends ClassMapper> getClassMapClass() {
		return ClassMap.class;
	}

    @Override
    public boolean shouldSupportPointSystemV2() {
        return true;
    }
}
