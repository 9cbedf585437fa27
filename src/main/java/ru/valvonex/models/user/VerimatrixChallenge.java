/*
 * Holds the parameters of a challenge: size, count, seed, signature, a validity time and an
 * identifier, mostly mapped through @Value keys. The xored flag goes through the custom read and
 * write hooks instead. It is read as a boolean and written as 1 or 0.
 */
package ru.valvonex.models.user;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class VerimatrixChallenge extends BaseValue implements CustomJsonable {
	private final static String SIZE = "size";
	@Value(jsonKey = SIZE)
	public int size;

	private final static String COUNT = "count";
	@Value(jsonKey = COUNT)
	public int count;

	private final static String SEED = "seed";
	@Value(jsonKey = SEED)
	public String seed;

	private final static String SIGN = "sign";
	@Value(jsonKey = SIGN)
	public String sign;

	final private static String XORED = "xored";
	@Value
	public boolean xored;

	private final static String VALID_THRU = "valid_thru";
	@Value(jsonKey = VALID_THRU)
	public long valid_thru;

	private final static String VERIMATRIX_ID = "verimatrix_id";
	@Value(jsonKey = VERIMATRIX_ID)
	public String verimatrix_id;

	@Override
	public String toString() {
		// Produces one name:value pair per line for all seven fields, in declaration order.
		return "size:" + size + "\ncount:" + count + "\nseed:" + seed + "\nsign:" + sign + "\nxored:" + xored + "\nvalid_thru:" + valid_thru + "\nverimatrix_id:" + verimatrix_id;
	}

	@Override
	public void read(final JsonableReader _jr) throws IOException {
		xored = _jr.readBoolean(XORED);
	}

	@Override
	public void write(final JsonableWriter _jw) throws JSONException {
		// Written only when the writer is not in AllFields mode, as an int so that true becomes 1
		// and false becomes 0.
		if (!_jw.AllFields) {
			_jw.writeInt(XORED, xored ? 1 : 0);
		}
	}
}
