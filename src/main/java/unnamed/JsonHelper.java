/*
 * Wrapper around one Jackson ObjectMapper that turns objects into JSON and JSON back into objects
 * or typed collections. Each conversion catches its exception, logs it through LevelLog and
 * returns null, so a null result covers both bad input and failure. The mapper is set to skip
 * unknown JSON properties instead of failing on them.
 */
package unnamed;

import java.util.Collection;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * JsonHelper 提供将JSON字符串转为实体对象的动作
 * 
 */
public class JsonHelper {

    private static final String logTag = JsonHelper.class.getName();
    private static JsonHelper instance = new JsonHelper();

    private ObjectMapper mapper;

    public static JsonHelper getInstance() {
        // The instance is already created when the class loads; this check only recreates it if
        // the static field is null.
        if (instance == null)
            instance = new JsonHelper();
        return instance;
    }

    JsonHelper() {
        try {
            this.mapper = new ObjectMapper();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // With FAIL_ON_UNKNOWN_PROPERTIES off, JSON carrying extra fields still maps onto classes
        // that lack them.
        this.mapper.getDeserializationConfig().set(
                DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public final String toJson(Object uObject) {
        try {
            return this.mapper.writeValueAsString(uObject);
        }
        catch (Exception e) {
            LevelLog.error(logTag, e.getMessage(), e);
        }

        return null;
    }

    public final <T> T fromJson(String uJson, Class<T> classOfT) {
        // Null or empty input returns null without calling the mapper.
        if (uJson == null || uJson.length() == 0) {
            return null;
        }
        try {
            return this.mapper.readValue(uJson, classOfT);
        }
        catch (Exception e) {
            LevelLog.error(logTag, e.getMessage(), e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public final <T extends Collection<?>, V> T fromJsonCollection(
            String jsonString, Class<T> clazz, Class<V> relClass) {
        try {
            // collectionType builds the full element type, e.g. clazz ArrayList.class and relClass
            // Item.class give a list whose elements are Item objects rather than generic maps.
            return (T) this.mapper.readValue(jsonString, TypeFactory.collectionType(clazz,
                    relClass));
        }
        catch (Exception e) {
            LevelLog.error(logTag, e.getMessage(), e);
        }
        return null;
    }
}
