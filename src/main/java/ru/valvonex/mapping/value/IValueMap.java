/*
 * Supplies a class's mapped fields as a string-keyed ObjectMap of IFieldInfo.
 */
package ru.valvonex.mapping.value;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;

public interface IValueMap {
    ObjectMap<String,IFieldInfo> getObjectMap(Class<?> clazz);
}
