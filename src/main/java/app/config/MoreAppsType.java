package app.config;

import com.dalvevan.cleaner.model.MoreAppItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The anonymous-style subclass keeps the generic type, so Gson builds MoreAppItem elements rather
 * than plain maps.
 */
final class MoreAppsType extends TypeToken<ArrayList<MoreAppItem>> {
}
