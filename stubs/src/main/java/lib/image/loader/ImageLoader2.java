package lib.image.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for lib.image.loader.ImageLoader2, an outside library not served here that the code
 * uses as a small object store (FinalDb style), over SQLite: one table per class, named after the
 * class, with a column per field of a plain type (String, int, long, double, float, boolean or
 * their boxes); other fields are not stored.
 */
public class ImageLoader2 {
    private static final List<Class<?>> PLAIN = Arrays.<Class<?>>asList(String.class, int.class, Integer.class,
            long.class, Long.class, double.class, Double.class, float.class, Float.class, boolean.class, Boolean.class);

    private static ImageLoader2 instance;

    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private ImageLoader2(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase("image_loader2.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    public synchronized void save(Object object) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(object.getClass()), null, values);
    }

    public synchronized <T> List<T> findAll(Class<T> type) {
        return query(type, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> type, String where) {
        return query(type, where);
    }

    public synchronized void deleteAll(Class<?> type) {
        db.delete(table(type), null, null);
    }

    private <T> List<T> query(Class<T> type, String where) {
        List<T> list = new ArrayList<T>();
        List<Field> fields = fields(type);
        Cursor cursor = db.query(table(type), null, where, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T object = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    String text = cursor.getString(cursor.getColumnIndexOrThrow(field.getName()));
                    if (text != null) {
                        field.set(object, parse(field.getType(), text));
                    }
                }
                list.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The class's table, made on first use with a column per stored field. */
    private String table(Class<?> type) {
        String name = type.getName().replace('.', '_');
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (_row INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type)) {
                sql.append(", \"").append(field.getName()).append('"');
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && plain(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean plain(Class<?> type) {
        return PLAIN.contains(type);
    }

    private static Object parse(Class<?> type, String text) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(text);
        if (type == long.class || type == Long.class) return Long.valueOf(text);
        if (type == double.class || type == Double.class) return Double.valueOf(text);
        if (type == float.class || type == Float.class) return Float.valueOf(text);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text);
        return text;
    }
}
