/*
 * Resolves one UUID in the constructor and keeps it for the object's life, next to the device
 * model. The first run derives it and writes it to preferences; later runs read the stored text
 * first, so the id stays the same even if ANDROID_ID later changes.
 */
package game.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id that stays the same across starts: made once from ANDROID_ID (random when there is
 * none) and kept in shared preferences.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            // UUID.fromString throws IllegalArgumentException if the stored text is not a UUID;
            // nothing here catches it.
            uuid = UUID.fromString(id);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes gives a name-based (MD5) UUID, so the same ANDROID_ID always maps
            // to the same id.
            uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
            // commit writes synchronously, so the id is stored before the constructor returns.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

    public String getMachineName() {
        return Build.MODEL;
    }
}
