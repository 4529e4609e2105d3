package app;

import com.app.core.ClassMapper;

/**
 * This application's class map: every screen is used as it is.
 */
public class ClassMap extends ClassMapper {
}
