package app.config;

import com.dalvevan.cleaner.model.AppUpdate;
import com.google.gson.reflect.TypeToken;

/**
 * Supplies the Type passed to Gson.fromJson for AppUpdate.
 */
final class AppUpdateType extends TypeToken<AppUpdate> {
}
