/*
 * Registers, for every JSON key of a CollectionInfo, a handler object with five operations. The
 * operations read the value from a Jackson parser, read it from a Parcel, write it to a Parcel,
 * copy it from another CollectionInfo, and return a qualified name. fill stores these handlers in
 * the supplied map under the JSON key, so a caller that meets a key in input can look up the
 * handler and let it set the matching field. The key and the Java field usually share a name, but
 * abstract fills abstract_field. create and createArray give callers new empty instances and
 * arrays to populate. Within one handler, write and the Parcel read use the same encoding: an int
 * for int fields, one byte for booleans, a string for text, and shared helpers for arrays and
 * nested objects.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.Image;

public final class CollectionInfoObjectMap extends ObjectMap<String, IFieldInfo>
{
    /**
     * A literal constant that getCurrentVersion returns unchanged. It is not derived from the
     * registered fields at run time, so adding or removing a handler leaves it the same unless it
     * is edited here too.
     */
    private static final int _HASH = -1689922237;
    @Override
    public final int getCurrentVersion() {return _HASH;
    }

    /**
     * Adds one handler per JSON key to _map. The raw Map type means nothing is type-checked at the
     * put calls. Putting a key that is already present replaces that key's earlier handler,
     * because Map.put overwrites.
     */
    @Override
    public final void fill(Map _map)
    {
        // Boolean handlers keep the flag in the Parcel as a single byte, writing 1 for true and 0
        // for false.
        _map.put("CanLoadElse", new JacksonJsoner.FieldInfoBoolean<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.CanLoadElse = JacksonJsoner.tryParseBoolean(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                // Only the byte 1 reads back as true. A 0, and any other byte value such as 2,
                // gives false.
                object.CanLoadElse = in.readByte() == 1;
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeByte((byte) (object.CanLoadElse ? 1 : 0));
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.CanLoadElse = in.CanLoadElse;
            }
            // The name is the class name followed by the JSON key. For this key that is also the
            // Java field name.
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.CanLoadElse";
            }
        });
        // Int handlers write and read exactly one Parcel int, so any int value, including 0 and
        // negatives, comes back unchanged.
        _map.put("Category", new JacksonJsoner.FieldInfoInt<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.Category = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.Category = in.readInt();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeInt(object.Category);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.Category = in.Category;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.Category";
            }
        });
        // Genres holds an int array and uses the int-array helpers for both JSON and the Parcel.
        _map.put("Genres", new JacksonJsoner.FieldInfo<CollectionInfo, int[]>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.Genres = JacksonJsoner.readIntArray(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.Genres = Serializer.readIntArray(in);
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                Serializer.writeIntArray(dest, object.Genres);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                // A null source stays null instead of reaching Arrays.copyOf, which throws on
                // null. A non-null source, even an empty one, gets a new array of the same length,
                // so later edits to either instance's array do not show in the other.
                object.Genres = (in.Genres == null ? null : Arrays.copyOf(in.Genres, in.Genres.length));
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.Genres";
            }
        });
        _map.put("IsLoading", new JacksonJsoner.FieldInfoBoolean<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.IsLoading = JacksonJsoner.tryParseBoolean(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.IsLoading = in.readByte() == 1;
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeByte((byte) (object.IsLoading ? 1 : 0));
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.IsLoading = in.IsLoading;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.IsLoading";
            }
        });
        // LastLoadedPage and LoadingPage are two separate int fields, each with its own key,
        // handler and Parcel int.
        _map.put("LastLoadedPage", new JacksonJsoner.FieldInfoInt<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.LastLoadedPage = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.LastLoadedPage = in.readInt();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeInt(object.LastLoadedPage);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.LastLoadedPage = in.LastLoadedPage;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.LastLoadedPage";
            }
        });
        _map.put("LoadingPage", new JacksonJsoner.FieldInfoInt<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.LoadingPage = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.LoadingPage = in.readInt();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeInt(object.LoadingPage);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.LoadingPage = in.LoadingPage;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.LoadingPage";
            }
        });
        // PageSize is filled only from its own key. Nothing in this map checks it against the
        // length of content or any other field.
        _map.put("PageSize", new JacksonJsoner.FieldInfoInt<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.PageSize = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.PageSize = in.readInt();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeInt(object.PageSize);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.PageSize = in.PageSize;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.PageSize";
            }
        });
        // PaidTypes and content_paid_types both hold ContentPaidType arrays and use the same
        // enum-array helpers, but they are distinct keys that fill distinct fields.
        _map.put("PaidTypes", new JacksonJsoner.FieldInfo<CollectionInfo, ContentPaidType[]>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                // The ContentPaidType class is passed so the helper knows which enum type to build
                // the array from.
                object.PaidTypes = JacksonJsoner.readEnumArray(_jp, ContentPaidType.class);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.PaidTypes = Serializer.readEnumArray(in, ContentPaidType.class);
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                Serializer.writeEnumArray(dest, object.PaidTypes, ContentPaidType.class);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                // The copy goes through Copier with the element class instead of assigning the
                // source array, so the two instances do not end up holding the same array
                // reference.
                object.PaidTypes = Copier.cloneArray(in.PaidTypes, ContentPaidType.class);
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.PaidTypes";
            }
        });
        _map.put("RowIndex", new JacksonJsoner.FieldInfoInt<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.RowIndex = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.RowIndex = in.readInt();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeInt(object.RowIndex);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.RowIndex = in.RowIndex;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.RowIndex";
            }
        });
        // Text handlers read the string and intern it when it is not null. Equal texts from many
        // objects then share one String instance.
        _map.put("Scenario", new JacksonJsoner.FieldInfo<CollectionInfo, String>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.Scenario = _jp.getValueAsString();
                // The null check keeps an absent value as null; calling intern on null would throw
                // NullPointerException.
                if (object.Scenario != null) object.Scenario = object.Scenario.intern();
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.Scenario = in.readString();
                if (object.Scenario != null) object.Scenario = object.Scenario.intern();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeString(object.Scenario);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                // Assigning the reference is enough for a copy because String is immutable.
                object.Scenario = in.Scenario;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.Scenario";
            }
        });
        _map.put("Sort", new JacksonJsoner.FieldInfo<CollectionInfo, String>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.Sort = _jp.getValueAsString();
                if (object.Sort != null) object.Sort = object.Sort.intern();
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.Sort = in.readString();
                if (object.Sort != null) object.Sort = object.Sort.intern();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeString(object.Sort);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.Sort = in.Sort;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.Sort";
            }
        });
        // abstract is a Java keyword and cannot name a field, so the value lives in
        // abstract_field. getName still reports the key form, abstract.
        _map.put("abstract", new JacksonJsoner.FieldInfo<CollectionInfo, String>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.abstract_field = _jp.getValueAsString();
                if (object.abstract_field != null) object.abstract_field = object.abstract_field.intern();
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.abstract_field = in.readString();
                if (object.abstract_field != null) object.abstract_field = object.abstract_field.intern();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeString(object.abstract_field);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.abstract_field = in.abstract_field;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.abstract";
            }
        });
        // background_color is stored exactly as text. Nothing here parses or checks the colour
        // value.
        _map.put("background_color", new JacksonJsoner.FieldInfo<CollectionInfo, String>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.background_color = _jp.getValueAsString();
                if (object.background_color != null) object.background_color = object.background_color.intern();
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.background_color = in.readString();
                if (object.background_color != null) object.background_color = object.background_color.intern();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeString(object.background_color);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.background_color = in.background_color;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.background_color";
            }
        });
        // content is an array of nested CardlistContent objects. Its JSON read, unlike the scalar
        // reads, passes both the parser and the current node to the helper.
        _map.put("content", new JacksonJsoner.FieldInfo<CollectionInfo, CardlistContent[]>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                // The zero-length array only fixes the element type; toArray allocates a new
                // CardlistContent array whose size matches the result of readArray.
                object.content = JacksonJsoner.readArray(_jp, _node, CardlistContent.class).toArray(new CardlistContent[0]);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.content = Serializer.readArray(in, CardlistContent.class);
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                Serializer.writeArray(dest, object.content, CardlistContent.class);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                // Copier is given the element class so it can produce an array of the right type
                // for the target.
                object.content = Copier.cloneArray(in.content, CardlistContent.class);
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.content";
            }
        });
        _map.put("content_paid_types", new JacksonJsoner.FieldInfo<CollectionInfo, ContentPaidType[]>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.content_paid_types = JacksonJsoner.readEnumArray(_jp, ContentPaidType.class);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.content_paid_types = Serializer.readEnumArray(in, ContentPaidType.class);
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                Serializer.writeEnumArray(dest, object.content_paid_types, ContentPaidType.class);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.content_paid_types = Copier.cloneArray(in.content_paid_types, ContentPaidType.class);
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.content_paid_types";
            }
        });
        // id is an int handled like the other int fields: one Parcel int, and a plain assignment
        // on clone.
        _map.put("id", new JacksonJsoner.FieldInfoInt<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.id = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.id = in.readInt();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeInt(object.id);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.id = in.id;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.id";
            }
        });
        // images uses the same array helpers as content, with Image as the element class.
        _map.put("images", new JacksonJsoner.FieldInfo<CollectionInfo, Image[]>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.images = JacksonJsoner.readArray(_jp, _node, Image.class).toArray(new Image[0]);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.images = Serializer.readArray(in, Image.class);
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                Serializer.writeArray(dest, object.images, Image.class);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.images = Copier.cloneArray(in.images, Image.class);
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.images";
            }
        });
        // poster is a single Image, so it uses the single-object helpers read, write and
        // cloneObject instead of the array ones.
        _map.put("poster", new JacksonJsoner.FieldInfo<CollectionInfo, Image>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.poster = JacksonJsoner.readObject(_jp, _node, Image.class);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.poster = Serializer.read(in, Image.class);
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                Serializer.write(dest, object.poster, Image.class);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.poster = Copier.cloneObject(in.poster, Image.class);
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.poster";
            }
        });
        // purchasable uses the same one-byte encoding as the other boolean handlers, where only 1
        // reads back as true.
        _map.put("purchasable", new JacksonJsoner.FieldInfoBoolean<CollectionInfo>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.purchasable = JacksonJsoner.tryParseBoolean(_jp);
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.purchasable = in.readByte() == 1;
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeByte((byte) (object.purchasable ? 1 : 0));
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.purchasable = in.purchasable;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.purchasable";
            }
        });
        // title follows the same read-then-intern pattern as the other text keys.
        _map.put("title", new JacksonJsoner.FieldInfo<CollectionInfo, String>()
        {
            @Override
            public final void read(CollectionInfo object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.title = _jp.getValueAsString();
                if (object.title != null) object.title = object.title.intern();
            }
            @Override
            public final void read(CollectionInfo object, Parcel in)
            {
                object.title = in.readString();
                if (object.title != null) object.title = object.title.intern();
            }
            @Override
            public final void write(CollectionInfo object, Parcel dest)
            {
                dest.writeString(object.title);
            }
            @Override
            public final void clone(CollectionInfo object, CollectionInfo in)
            {
                object.title = in.title;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CollectionInfo.title";
            }
        });
    }

    /**
     * Ignores cl and always returns a new empty CollectionInfo. The unchecked cast is not checked
     * here, so a ClassCastException can appear only where the caller uses the result as another
     * type.
     */
    @Override
    public final <T> T create(Class<T> cl)
    {
        return (T) new CollectionInfo();
    }

    /**
     * Returns a CollectionInfo array of the requested length with every slot null, for the caller
     * to fill. A negative size throws NegativeArraySizeException.
     */
    @Override
    public final <T> T[] createArray(int size)
    {
        return (T[]) new CollectionInfo[size];
    }
}
