/*
 * Registers field handlers for the IviPurchase model, one per JSON key, so a generic mapper can
 * fill an object from JSON, move it to and from a Parcel, and copy it field by field. fill puts
 * twenty-one anonymous handlers into the supplied map. Each handler reads its field from a Jackson
 * parser, reads and writes it through a Parcel, copies it from another instance in clone, and
 * reports a qualified name through getName. createArray and create give the mapper fresh
 * IviPurchase storage to fill, and getCurrentVersion reports a fixed constant. The handlers keep
 * no state of their own beyond the IviPurchase instances passed to them.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.billing.BillingObjectStatus;
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.PaymentInfo;

/**
 * Binds String keys to IFieldInfo handlers for IviPurchase. The class is final and declares no
 * fields, so one instance can serve any number of objects.
 */
public final class IviPurchaseObjectMap extends ObjectMap<String, IFieldInfo> {

	/**
	 * Adds the handlers in alphabetical key order, and the map keys are the JSON property names.
	 * The Java field names match the keys except payment_info, whose value lands in paymentInfo.
	 * Because put replaces an existing entry, calling fill on a map that already holds one of
	 * these keys overwrites that handler.
	 */
	@Override
	public void fill(Map<String, IFieldInfo> _map) {
		// Long timestamps share one pattern: tryParseLong reads the current JSON token, and the
		// Parcel side uses the matching writeLong and readLong pair.
		_map.put("finish_time", new JacksonJsoner.FieldInfoLong<IviPurchase>() {
			// Only the parser is used here; the _node argument matters only to the nested-object
			// handlers further down.
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.finish_time = JacksonJsoner.tryParseLong(_parser);
			}
			// Keep this paired with write below: what read consumes from the Parcel must be
			// exactly what write produced for this field.
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.finish_time = _parcel.readLong();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeLong(_object.finish_time);
			}
			// The field is a primitive, so after clone _object and _that hold independent copies.
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.finish_time = _that.finish_time;
			}
			// Builds the name from the model's class name plus the JSON key, so finish_time yields
			// ru.valvonex.models.billing.IviPurchase.finish_time.
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.finish_time";
			}
		});

		// first_watch_time is a long handled exactly like finish_time.
		_map.put("first_watch_time", new JacksonJsoner.FieldInfoLong<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.first_watch_time = JacksonJsoner.tryParseLong(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.first_watch_time = _parcel.readLong();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeLong(_object.first_watch_time);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.first_watch_time = _that.first_watch_time;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.first_watch_time";
			}
		});

		// Integer identifiers use tryParseInteger and the Parcel int pair. The same shape repeats
		// for object_id, renew_period_seconds, renewal_initial_period and user_id.
		_map.put("id", new JacksonJsoner.FieldInfoInt<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.id = JacksonJsoner.tryParseInteger(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.id = _parcel.readInt();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeInt(_object.id);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.id = _that.id;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.id";
			}
		});

		// Booleans travel through the Parcel as a single byte, written as 1 for true and 0 for
		// false.
		_map.put("is_preorder", new JacksonJsoner.FieldInfoBoolean<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.is_preorder = JacksonJsoner.tryParseBoolean(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				// Only a byte equal to 1 reads back as true; 0, and any other value such as 2,
				// reads as false.
				_object.is_preorder = _parcel.readByte() == 1;
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeByte((byte)(_object.is_preorder ? 1 : 0));
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.is_preorder = _that.is_preorder;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.is_preorder";
			}
		});

		// is_trial_active uses the same one-byte boolean encoding as is_preorder.
		_map.put("is_trial_active", new JacksonJsoner.FieldInfoBoolean<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.is_trial_active = JacksonJsoner.tryParseBoolean(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.is_trial_active = _parcel.readByte() == 1;
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeByte((byte)(_object.is_trial_active ? 1 : 0));
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.is_trial_active = _that.is_trial_active;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.is_trial_active";
			}
		});

		// next_renewal_try_time is another long with the finish_time pattern.
		_map.put("next_renewal_try_time", new JacksonJsoner.FieldInfoLong<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.next_renewal_try_time = JacksonJsoner.tryParseLong(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.next_renewal_try_time = _parcel.readLong();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeLong(_object.next_renewal_try_time);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.next_renewal_try_time = _that.next_renewal_try_time;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.next_renewal_try_time";
			}
		});

		// object_id mirrors id: an int on the JSON, Parcel and clone paths.
		_map.put("object_id", new JacksonJsoner.FieldInfoInt<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.object_id = JacksonJsoner.tryParseInteger(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.object_id = _parcel.readInt();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeInt(_object.object_id);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.object_id = _that.object_id;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.object_id";
			}
		});

		// object_title is the only String field. clone copies the reference, which is enough
		// because Java strings are immutable.
		_map.put("object_title", new JacksonJsoner.FieldInfo<IviPurchase, String>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				// getValueAsString returns null for a JSON null token. The guard keeps intern from
				// being called on null, which would throw NullPointerException.
				_object.object_title = _parser.getValueAsString();
				if (_object.object_title != null) {
					// Interning makes equal titles share one String instance, so a title repeated
					// across many purchases is kept in memory once.
					_object.object_title = _object.object_title.intern();
				}
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				// The Parcel path interns as well, so titles read from JSON and from a Parcel end
				// up sharing the same canonical instances.
				_object.object_title = _parcel.readString();
				if (_object.object_title != null) {
					_object.object_title = _object.object_title.intern();
				}
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeString(_object.object_title);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.object_title = _that.object_title;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.object_title";
			}
		});

		// Enums are read from JSON by passing the token text and the target enum class to
		// readEnum, and they use Serializer's enum pair for the Parcel. clone copies the
		// reference, since enum constants are singletons.
		_map.put("object_type", new JacksonJsoner.FieldInfo<IviPurchase,ObjectType>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.object_type = JacksonJsoner.readEnum(_parser.getValueAsString(), ObjectType.class);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.object_type = Serializer.readEnum(_parcel, ObjectType.class);
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				Serializer.writeEnum(_parcel,_object.object_type);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.object_type = _that.object_type;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.object_type";
			}
		});

		// options and payment_info hold nested objects. JSON reading hands both the parser and the
		// already-parsed _node to readObject, and the Parcel side calls Serializer with the class
		// named explicitly.
		_map.put("options", new JacksonJsoner.FieldInfo<IviPurchase, CustomParams>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.options = JacksonJsoner.readObject(_parser,_node,CustomParams.class);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.options = Serializer.read(_parcel, CustomParams.class);
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				Serializer.write(_parcel, _object.options, CustomParams.class);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				// Unlike the scalar and enum fields, clone passes the nested object through
				// Copier.cloneObject instead of assigning the reference from _that.
				_object.options = Copier.cloneObject(_that.options, CustomParams.class);
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.options";
			}
		});

		// ownership_type follows the same enum pattern as object_type, with OwnershipType as the
		// target class.
		_map.put("ownership_type", new JacksonJsoner.FieldInfo<IviPurchase,OwnershipType>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.ownership_type = JacksonJsoner.readEnum(_parser.getValueAsString(), OwnershipType.class);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.ownership_type = Serializer.readEnum(_parcel, OwnershipType.class);
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				Serializer.writeEnum(_parcel,_object.ownership_type);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.ownership_type = _that.ownership_type;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.ownership_type";
			}
		});

		// The map key and getName use the underscore form payment_info, while the value is stored
		// in the field paymentInfo. Renaming either side means updating all five methods of this
		// handler together.
		_map.put("payment_info", new JacksonJsoner.FieldInfo<IviPurchase, PaymentInfo>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.paymentInfo = JacksonJsoner.readObject(_parser,_node,PaymentInfo.class);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.paymentInfo = Serializer.read(_parcel, PaymentInfo.class);
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				Serializer.write(_parcel, _object.paymentInfo, PaymentInfo.class);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				// As with options, the copy goes through Copier.cloneObject rather than sharing
				// _that's PaymentInfo reference.
				_object.paymentInfo = Copier.cloneObject(_that.paymentInfo, PaymentInfo.class);
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.payment_info";
			}
		});

		// purchase_time is a long with the same handling as finish_time.
		_map.put("purchase_time", new JacksonJsoner.FieldInfoLong<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.purchase_time = JacksonJsoner.tryParseLong(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.purchase_time = _parcel.readLong();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeLong(_object.purchase_time);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.purchase_time = _that.purchase_time;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.purchase_time";
			}
		});

		// renew_enabled is another boolean stored through the Parcel as a 1 or 0 byte.
		_map.put("renew_enabled", new JacksonJsoner.FieldInfoBoolean<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.renew_enabled = JacksonJsoner.tryParseBoolean(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.renew_enabled = _parcel.readByte() == 1;
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeByte((byte)(_object.renew_enabled ? 1 : 0));
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.renew_enabled = _that.renew_enabled;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.renew_enabled";
			}
		});

		// The value is moved unchanged. None of the four paths converts units or checks the range,
		// so a negative or zero period passes straight through.
		_map.put("renew_period_seconds", new JacksonJsoner.FieldInfoInt<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.renew_period_seconds = JacksonJsoner.tryParseInteger(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.renew_period_seconds = _parcel.readInt();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeInt(_object.renew_period_seconds);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.renew_period_seconds = _that.renew_period_seconds;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.renew_period_seconds";
			}
		});

		// renewal_initial_period is an int handled like renew_period_seconds.
		_map.put("renewal_initial_period", new JacksonJsoner.FieldInfoInt<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.renewal_initial_period = JacksonJsoner.tryParseInteger(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.renewal_initial_period = _parcel.readInt();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeInt(_object.renewal_initial_period);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.renewal_initial_period = _that.renewal_initial_period;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.renewal_initial_period";
			}
		});

		// renewal_price is the only float field. tryParseFloat reads it from JSON, the Parcel
		// float pair carries it, and clone copies it as is.
		_map.put("renewal_price", new JacksonJsoner.FieldInfoFloat<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.renewal_price = JacksonJsoner.tryParseFloat(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.renewal_price = _parcel.readFloat();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeFloat(_object.renewal_price);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.renewal_price = _that.renewal_price;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.renewal_price";
			}
		});

		// start_time is a long with the shared timestamp pattern.
		_map.put("start_time", new JacksonJsoner.FieldInfoLong<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.start_time = JacksonJsoner.tryParseLong(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.start_time = _parcel.readLong();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeLong(_object.start_time);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.start_time = _that.start_time;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.start_time";
			}
		});

		// status follows the enum pattern of object_type, with BillingObjectStatus as the target
		// class.
		_map.put("status", new JacksonJsoner.FieldInfo<IviPurchase,BillingObjectStatus>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.status = JacksonJsoner.readEnum(_parser.getValueAsString(), BillingObjectStatus.class);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.status = Serializer.readEnum(_parcel, BillingObjectStatus.class);
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				Serializer.writeEnum(_parcel,_object.status);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.status = _that.status;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.status";
			}
		});

		// update_time is a long with the shared timestamp pattern.
		_map.put("update_time", new JacksonJsoner.FieldInfoLong<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.update_time = JacksonJsoner.tryParseLong(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.update_time = _parcel.readLong();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeLong(_object.update_time);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.update_time = _that.update_time;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.update_time";
			}
		});

		// user_id closes the list. A new field needs its key here, all four read, write and clone
		// methods, and a getName string built the same way.
		_map.put("user_id", new JacksonJsoner.FieldInfoInt<IviPurchase>() {
			@Override public void read(IviPurchase _object, JsonParser _parser, JsonNode _node) throws IOException {
				_object.user_id = JacksonJsoner.tryParseInteger(_parser);
			}
			@Override public void read(IviPurchase _object, Parcel _parcel) {
				_object.user_id = _parcel.readInt();
			}
			@Override public void write(IviPurchase _object, Parcel _parcel) {
				_parcel.writeInt(_object.user_id);
			}
			@Override public void clone(IviPurchase _object, IviPurchase _that) {
				_object.user_id = _that.user_id;
			}
			@Override public String getName() {
				return "ru.valvonex.models.billing.IviPurchase.user_id";
			}
		});
	}

	/**
	 * Returns an IviPurchase array cast to T[], so createArray(3) yields three null slots for the
	 * caller to fill. The cast is unchecked: T must be IviPurchase or a supertype of it, or the
	 * caller gets a ClassCastException when it assigns the result.
	 */
	@Override
	public <T> T[] createArray(int _size) {
		return (T[]) new IviPurchase[_size];
	}

	/**
	 * Ignores _class and always returns a new IviPurchase from its no-argument constructor. The
	 * unchecked cast means a _class other than IviPurchase or one of its supertypes fails at the
	 * caller with ClassCastException.
	 */
	@Override
	public <T> T create(Class<T> _class) {
		return (T) new IviPurchase();
	}

	/**
	 * Returns a fixed constant that does not depend on the handlers registered in fill.
	 */
	@Override
	public int getCurrentVersion() {
		return -835393443;
	}
}
