// Stand-in for Realm's io.realm.Realm (the Realm library's native code cannot load under
// Robolectric). The store is a UTF-8 text file in the files folder given to init, named by the
// default configuration: one row per line, the row's class simple name then field=value cells,
// all separated by tabs, e.g. "Eng<TAB>word=the<TAB>priority=1000".
package io.realm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final List<String[]> lines = new ArrayList<>();

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Realm hands back a cached, reference-counted instance per thread; this stub rereads the
     * whole file on every call and never uses schemaVersion.
     */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and `Realm.setDefaultConfiguration()` first");
        }
        return new Realm(new File(filesDir, defaultConfiguration.name));
    }

    private Realm(File file) {
        // A missing file is an empty store, as Realm starts an empty file.
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    lines.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + file, e);
        }
    }

    /** Lets go of the rows read; results already found stay as they were. */
    public void close() {
        lines.clear();
    }

    /**
     * The rows here are a snapshot taken when the instance opened, unlike Realm's live results,
     * which follow later writes.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        try {
            for (String[] cells : lines) {
                if (!cells[0].equals(clazz.getSimpleName())) {
                    continue;
                }
                E row = clazz.getDeclaredConstructor().newInstance();
                for (int i = 1; i < cells.length; i++) {
                    int eq = cells[i].indexOf('=');
                    setField(row, cells[i].substring(0, eq), cells[i].substring(eq + 1));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read rows of " + clazz.getName(), e);
        }
        return new RealmQuery<>(rows);
    }

    private static void setField(Object row, String fieldName, String text) throws ReflectiveOperationException {
        Field field = row.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(row, text);
        } else if (type == int.class) {
            field.setInt(row, Integer.parseInt(text));
        } else if (type == long.class) {
            field.setLong(row, Long.parseLong(text));
        } else if (type == boolean.class) {
            field.setBoolean(row, Boolean.parseBoolean(text));
        } else {
            throw new IllegalArgumentException("Unsupported field type " + type + " of " + fieldName);
        }
    }

    static Object fieldValue(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + row.getClass().getName(), e);
        }
    }
}
