/*
 * Turns a compiled XML byte stream into pull-parser events. open buffers the whole input in a
 * little-endian ByteBuffer and positions it after the file header. Each next call then walks
 * chunks: it loads the string pool when it meets one, stacks namespace declarations, and returns
 * at the next start tag, end tag or text. Names, attribute parts and text are indexes into the
 * last string pool read, so every getter resolves them through string at call time. Attribute data
 * sits in one flat int array, five ints per attribute, refreshed on each start tag, while depth
 * and namespaceCounts tell which declarations are in scope.
 */
package com.lib.util.android.xml.binary;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * XmlPullParser over Android's compiled (binary) XML, as AndroidManifest.xml is stored in an APK:
 * a file chunk holding a string pool, a resource id map and start/end namespace, start/end element
 * and text chunks. Attribute values are given as text: strings as they are, numbers in decimal,
 * booleans as true/false, references as "@0x7f010000". Reading from a Reader, entity replacement
 * and features other than namespace processing are not supported.
 */
public final class BinaryXmlParser implements XmlPullParser {
	/**
	 * Chunk type codes, read from the first two bytes of each chunk header. The node chunks share
	 * the range 0x0100 to 0x0104, which next checks as one block.
	 */
	private static final int CHUNK_XML = 0x0003, CHUNK_STRING_POOL = 0x0001, CHUNK_START_NAMESPACE = 0x0100,
			CHUNK_END_NAMESPACE = 0x0101, CHUNK_START_ELEMENT = 0x0102, CHUNK_END_ELEMENT = 0x0103, CHUNK_TEXT = 0x0104;
	/**
	 * Bit in the string pool's flags word that marks its strings as UTF-8 rather than UTF-16.
	 */
	private static final int UTF8_FLAG = 0x100;
	/**
	 * Value type codes, read from byte 15 of an attribute record. Colors span every code from
	 * TYPE_FIRST_COLOR to TYPE_LAST_COLOR.
	 */
	private static final int TYPE_REFERENCE = 1, TYPE_ATTRIBUTE = 2, TYPE_STRING = 3, TYPE_FLOAT = 4, TYPE_DIMENSION = 5,
			TYPE_FRACTION = 6, TYPE_INT_DEC = 0x10, TYPE_INT_HEX = 0x11, TYPE_INT_BOOLEAN = 0x12, TYPE_FIRST_COLOR = 0x1c,
			TYPE_LAST_COLOR = 0x1f;
	/**
	 * Indexed by the low four bits of a dimension value. Fractions use only the lowest bit, to
	 * choose between plain and parent-relative percent.
	 */
	private static final String[] DIMENSION_UNITS = { "px", "dip", "sp", "pt", "in", "mm" };
	private static final String[] FRACTION_UNITS = { "%", "%p" };

	private ByteBuffer data = null;
	private String[] strings = new String[0];
	/**
	 * START_DOCUMENT until the first next call. next also reads the previous event to know when to
	 * lower depth.
	 */
	private int event = START_DOCUMENT;
	private int depth = 0;
	/**
	 * -1 until a node chunk has been read, then that chunk's stored line.
	 */
	private int lineNumber = -1;
	private String name = null;
	private String namespace = null;
	private String text = null;
	/** Per attribute: namespace, name and raw value indexes, value type and value data. */
	private int[] attributes = new int[0];
	/** Declared prefixes and uris, innermost last; namespaceCounts[d] = declarations up to depth d. */
	private final List<String> nsPrefixes = new ArrayList<String>();
	private final List<String> nsUris = new ArrayList<String>();
	/**
	 * Starts with room for eight levels; readStartElement doubles it as depth grows.
	 */
	private int[] namespaceCounts = new int[8];
	/**
	 * Declarations read since the last start tag, which readStartElement attaches to the element
	 * that follows them.
	 */
	private int pendingNamespaces = 0;

	public BinaryXmlParser() {
	}

	/** Reads the whole stream; the parser then stands at START_DOCUMENT. */
	public final void open(InputStream in) throws IOException, XmlPullParserException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies the stream in 8 KB blocks until read returns -1. The stream is not closed here.
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		data = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		// Input shorter than one chunk header, or whose first chunk is not the XML file chunk, is
		// refused before the position and namespace state are reset.
		if (data.limit() < 8 || data.getShort(0) != CHUNK_XML) {
			throw new XmlPullParserException("not a binary XML file");
		}
		// Moves past the file chunk's own header, so the first next call starts at its first child
		// chunk.
		data.position(data.getShort(2) & 0xffff);
		event = START_DOCUMENT;
		depth = 0;
		nsPrefixes.clear();
		nsUris.clear();
		// Only level 0 is reset, because readStartElement writes each deeper level before it is
		// read.
		namespaceCounts[0] = 0;
	}

	@Override
	public int next() throws XmlPullParserException, IOException {
		if (data == null) {
			throw new XmlPullParserException("no input");
		}
		// Depth is lowered one call late, so getDepth on an END_TAG still equals that of its
		// START_TAG, as XmlPullParser requires.
		if (event == END_TAG) {
			depth--;
		}
		// Each pass handles one chunk. Chunks that give no event are consumed and the loop goes
		// on: the string pool, namespace starts and ends, and any other type.
		while (data.remaining() >= 8) {
			int start = data.position();
			int type = data.getShort(start) & 0xffff;
			int headerSize = data.getShort(start + 2) & 0xffff;
			int size = data.getInt(start + 4);
			// A size under 8 would leave the position unchanged and loop forever, and a size past
			// the limit would read outside the data.
			if (size < 8 || start + size > data.limit()) {
				throw new XmlPullParserException("broken chunk at " + start);
			}
			// The position moves past the whole chunk before its body is read with absolute gets,
			// so the next call always resumes at the following chunk.
			data.position(start + size);
			if (type == CHUNK_STRING_POOL) {
				readStringPool(start, headerSize);
			} else if (type >= CHUNK_START_NAMESPACE && type <= CHUNK_TEXT) {
				// Node chunks store their source line right after the common 8-byte header.
				lineNumber = data.getInt(start + 8);
				// Body offsets count from the end of the header, whose size each chunk states
				// itself.
				int body = start + headerSize;
				if (type == CHUNK_START_NAMESPACE) {
					nsPrefixes.add(string(data.getInt(body)));
					nsUris.add(string(data.getInt(body + 4)));
					// The count is kept for the next start tag, but getNamespace can already see
					// the declaration.
					pendingNamespaces++;
				} else if (type == CHUNK_START_ELEMENT) {
					readStartElement(body);
					return event = START_TAG;
				} else if (type == CHUNK_END_ELEMENT) {
					namespace = string(data.getInt(body));
					name = string(data.getInt(body + 4));
					attributes = new int[0];
					// namespaceCounts[depth - 1] holds the declarations in scope before this
					// element's own, so popping back to it drops only what the element introduced.
					int declared = namespaceCounts[depth - 1];
					while (nsPrefixes.size() > declared) {
						nsPrefixes.remove(nsPrefixes.size() - 1);
						nsUris.remove(nsUris.size() - 1);
					}
					return event = END_TAG;
				} else if (type == CHUNK_TEXT) {
					// Text stores only a string index. name is cleared so getPositionDescription
					// shows no tag for text.
					text = string(data.getInt(body));
					name = null;
					return event = TEXT;
				}
			}
		}
		// Reached once fewer than 8 bytes remain; later calls keep returning END_DOCUMENT because
		// the loop no longer runs.
		return event = END_DOCUMENT;
	}

	private void readStringPool(int start, int headerSize) {
		// Pool header: string count at +8, flags at +16, and at +20 the offset of string data from
		// the chunk start. The offset table starts right after the header.
		int count = data.getInt(start + 8);
		boolean utf8 = (data.getInt(start + 16) & UTF8_FLAG) != 0;
		int stringsStart = start + data.getInt(start + 20);
		strings = new String[count];
		for (int i = 0; i < count; i++) {
			// Each table entry is an offset from the start of the string data.
			int at = stringsStart + data.getInt(start + headerSize + 4 * i);
			if (utf8) {
				// A UTF-8 entry starts with its length in UTF-16 units, one byte or two when the
				// high bit is set, which is skipped. Its byte length follows in the same form.
				at += (data.get(at) & 0x80) != 0 ? 2 : 1;
				int length = data.get(at) & 0xff;
				if ((length & 0x80) != 0) {
					// Two-byte length: 0x85 0x10 gives (0x05 << 8) | 0x10 = 1296 bytes. at moves
					// one extra byte so the data still starts at at + 1.
					length = ((length & 0x7f) << 8) | (data.get(at + 1) & 0xff);
					at++;
				}
				byte[] bytes = new byte[length];
				for (int b = 0; b < length; b++) {
					bytes[b] = data.get(at + 1 + b);
				}
				strings[i] = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
			} else {
				// A UTF-16 entry starts with a 16-bit character count, widened by a second word
				// when the high bit is set: 0x8001 then 0x0002 gives (1 << 16) | 2 = 65538 chars.
				int length = data.getShort(at) & 0xffff;
				if ((length & 0x8000) != 0) {
					length = ((length & 0x7fff) << 16) | (data.getShort(at + 2) & 0xffff);
					at += 2;
				}
				char[] chars = new char[length];
				for (int c = 0; c < length; c++) {
					// Characters follow the length word, shifted further by the at += 2 above for
					// long strings, and are read little-endian as the buffer's order sets.
					chars[c] = data.getChar(at + 2 + 2 * c);
				}
				strings[i] = new String(chars);
			}
		}
	}

	/**
	 * Reads a start-element body: namespace and name indexes, then the attribute offset, record
	 * size and count, all relative to the body. Each attribute record becomes five ints:
	 * namespace, name, raw value, value type from byte 15, and data from bytes 16 to 19.
	 */
	private void readStartElement(int body) {
		namespace = string(data.getInt(body));
		name = string(data.getInt(body + 4));
		int attributeStart = data.getShort(body + 8) & 0xffff;
		int attributeSize = data.getShort(body + 10) & 0xffff;
		int count = data.getShort(body + 12) & 0xffff;
		attributes = new int[count * 5];
		for (int i = 0; i < count; i++) {
			// Steps by the record size the chunk declares rather than a fixed one.
			int at = body + attributeStart + i * attributeSize;
			attributes[i * 5] = data.getInt(at);
			attributes[i * 5 + 1] = data.getInt(at + 4);
			attributes[i * 5 + 2] = data.getInt(at + 8);
			attributes[i * 5 + 3] = data.get(at + 15) & 0xff;
			attributes[i * 5 + 4] = data.getInt(at + 16);
		}
		// Depth rises before the event is returned, so a START_TAG counts itself and the root sits
		// at depth 1.
		depth++;
		if (depth >= namespaceCounts.length) {
			// Example: at depth 8 with 8 slots, the array grows to 16 before index 8 is written.
			namespaceCounts = java.util.Arrays.copyOf(namespaceCounts, depth * 2);
		}
		// This level gets every declaration in scope, and the level above is set back to the count
		// before this element's pending ones. For a root declaring one prefix, namespaceCounts[1]
		// = 1 and namespaceCounts[0] = 0.
		namespaceCounts[depth] = nsPrefixes.size();
		namespaceCounts[depth - 1] = nsPrefixes.size() - pendingNamespaces;
		pendingNamespaces = 0;
		text = null;
	}

	/**
	 * A negative index, or one past the pool, gives null instead of throwing.
	 */
	private String string(int index) {
		return index >= 0 && index < strings.length ? strings[index] : null;
	}

	/**
	 * The last matching declaration wins, so an inner prefix bound to the same uri hides an outer
	 * one. A null or undeclared uri has no prefix.
	 */
	private String prefixOf(String uri) {
		int i = uri == null ? -1 : nsUris.lastIndexOf(uri);
		return i < 0 ? null : nsPrefixes.get(i);
	}

	/**
	 * Attribute getters work only on a START_TAG and for an index below the count; anything else
	 * throws.
	 */
	private void checkAttribute(int index) {
		if (event != START_TAG || index < 0 || index * 5 >= attributes.length) {
			throw new IndexOutOfBoundsException("attribute " + index);
		}
	}

	@Override
	public String getAttributeValue(int index) {
		checkAttribute(index);
		int raw = attributes[index * 5 + 2];
		int type = attributes[index * 5 + 3];
		int value = attributes[index * 5 + 4];
		// When the attribute has a raw string, it wins over the typed value and is returned as
		// stored.
		if (raw >= 0 && raw < strings.length) {
			return strings[raw];
		}
		switch (type) {
		case TYPE_STRING:
			return string(value);
		case TYPE_INT_DEC:
			return Integer.toString(value);
		case TYPE_INT_BOOLEAN:
			return value != 0 ? "true" : "false";
		case TYPE_REFERENCE:
			return String.format("@0x%08x", value);
		case TYPE_ATTRIBUTE:
			return String.format("?0x%08x", value);
		case TYPE_FLOAT:
			return Float.toString(Float.intBitsToFloat(value));
		case TYPE_DIMENSION:
			// Example: 0x1001 has mantissa 0x10, radix 0 and unit 1, giving 16.0dip. Unit codes
			// above 5 are clamped to mm.
			return complexToFloat(value) + DIMENSION_UNITS[Math.min(value & 0xf, DIMENSION_UNITS.length - 1)];
		case TYPE_FRACTION:
			// The value is scaled to percent: 0.5 prints as 50.0%, or as 50.0%p when the low bit
			// is set.
			return complexToFloat(value) * 100 + FRACTION_UNITS[value & 0x1];
		default:
			// Types 0x1c to 0x1f print as an eight-digit hex color such as #ff00ff00; any other
			// type prints as bare hex.
			return type >= TYPE_FIRST_COLOR && type <= TYPE_LAST_COLOR ? String.format("#%08x", value)
					: String.format("0x%08x", value);
		}
	}

	/** The number of a dimension or fraction: a 24-bit mantissa with one of four radixes. */
	private static float complexToFloat(int complex) {
		final float[] radix = { 1f, 1f / (1 << 7), 1f / (1 << 15), 1f / (1 << 23) };
		// The mask keeps the signed mantissa shifted left by 8, the radix from bits 4 and 5 scales
		// it, and dividing by 256 undoes the shift. 0x1001 gives 4096 * 1 / 256 = 16.0, and 0x8011
		// gives 32768 / 128 / 256 = 1.0.
		return (complex & 0xffffff00) * radix[(complex >> 4) & 0x3] / (1 << 8);
	}

	@Override
	public String getAttributeValue(String ns, String attributeName) {
		// Linear search in which a null ns matches any namespace. Attributes without one report an
		// empty string, so asking with an empty string finds them.
		for (int i = 0; i < getAttributeCount(); i++) {
			if (attributeName.equals(getAttributeName(i)) && (ns == null || ns.equals(getAttributeNamespace(i)))) {
				return getAttributeValue(i);
			}
		}
		return null;
	}

	@Override
	public int getAttributeCount() {
		// -1 outside a START_TAG, as the pull-parser contract asks, even though the last tag's
		// attributes stay stored.
		return event == START_TAG ? attributes.length / 5 : -1;
	}

	@Override
	public String getAttributeName(int index) {
		checkAttribute(index);
		return string(attributes[index * 5 + 1]);
	}

	@Override
	public String getAttributeNamespace(int index) {
		checkAttribute(index);
		String uri = string(attributes[index * 5]);
		return uri == null ? "" : uri;
	}

	@Override
	public String getAttributePrefix(int index) {
		checkAttribute(index);
		return prefixOf(string(attributes[index * 5]));
	}

	@Override
	public String getAttributeType(int index) {
		checkAttribute(index);
		// No type is read from the chunk, so every attribute reports CDATA.
		return "CDATA";
	}

	@Override
	public boolean isAttributeDefault(int index) {
		checkAttribute(index);
		return false;
	}

	@Override
	public int getEventType() {
		return event;
	}

	@Override
	public String getName() {
		return event == START_TAG || event == END_TAG ? name : null;
	}

	@Override
	public String getNamespace() {
		// A tag with no namespace reports an empty string, while other events get null.
		return event == START_TAG || event == END_TAG ? (namespace == null ? "" : namespace) : null;
	}

	@Override
	public String getPrefix() {
		return event == START_TAG || event == END_TAG ? prefixOf(namespace) : null;
	}

	@Override
	public String getText() {
		return event == TEXT ? text : null;
	}

	@Override
	public char[] getTextCharacters(int[] holderForStartAndLength) {
		String value = getText();
		if (value == null) {
			// Non-text events fill the holder with -1, -1 and return null. Text gets a fresh copy
			// of the whole string, starting at 0.
			holderForStartAndLength[0] = holderForStartAndLength[1] = -1;
			return null;
		}
		holderForStartAndLength[0] = 0;
		holderForStartAndLength[1] = value.length();
		return value.toCharArray();
	}

	@Override
	public boolean isWhitespace() throws XmlPullParserException {
		if (event != TEXT) {
			throw new XmlPullParserException("not a text event");
		}
		// A null text, from an index outside the pool, counts as whitespace.
		return text == null || text.trim().length() == 0;
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public int getNamespaceCount(int atDepth) {
		// Depths above the current one are clamped to it, and depth 0 or below has no
		// declarations.
		return atDepth <= 0 ? 0 : namespaceCounts[Math.min(atDepth, depth)];
	}

	@Override
	public String getNamespacePrefix(int pos) {
		// pos runs over every declaration in scope, outermost first, and namespaceCounts gives the
		// bounds per depth.
		return nsPrefixes.get(pos);
	}

	@Override
	public String getNamespaceUri(int pos) {
		return nsUris.get(pos);
	}

	@Override
	public String getNamespace(String prefix) {
		// The innermost binding wins, and an unknown prefix gives null.
		int i = nsPrefixes.lastIndexOf(prefix);
		return i < 0 ? null : nsUris.get(i);
	}

	@Override
	public int getLineNumber() {
		return lineNumber;
	}

	@Override
	public int getColumnNumber() {
		// Chunks carry no column, so none is known.
		return -1;
	}

	@Override
	public String getPositionDescription() {
		return "line " + lineNumber + ", depth " + depth + (name != null ? ", <" + name + ">" : "");
	}

	@Override
	public boolean isEmptyElementTag() {
		// No such flag is read from the chunks, so this is always false.
		return false;
	}

	@Override
	public int nextToken() throws XmlPullParserException, IOException {
		// No comments or processing instructions are reported, so nextToken gives the same events
		// as next.
		return next();
	}

	@Override
	public void require(int type, String ns, String tagName) throws XmlPullParserException {
		if (type != event || (ns != null && !ns.equals(getNamespace())) || (tagName != null && !tagName.equals(getName()))) {
			// TYPES is the event-name array defined by XmlPullParser.
			throw new XmlPullParserException("expected " + TYPES[type] + " at " + getPositionDescription());
		}
	}

	@Override
	public String nextText() throws XmlPullParserException, IOException {
		require(START_TAG, null, null);
		// A start tag followed directly by its end tag yields an empty string. One text event is
		// read and skipped, and anything else before the end tag fails the require below.
		String result = next() == TEXT ? text : "";
		if (event == TEXT) {
			next();
		}
		require(END_TAG, null, null);
		return result;
	}

	@Override
	public int nextTag() throws XmlPullParserException, IOException {
		// Skips at most one whitespace-only text event; other text, or the document end, throws.
		if (next() == TEXT && isWhitespace()) {
			next();
		}
		if (event != START_TAG && event != END_TAG) {
			throw new XmlPullParserException("expected a tag at " + getPositionDescription());
		}
		return event;
	}

	@Override
	public void setFeature(String feature, boolean state) throws XmlPullParserException {
		// Namespace processing is always on, so only a request to enable it is accepted.
		if (!FEATURE_PROCESS_NAMESPACES.equals(feature) || !state) {
			throw new XmlPullParserException("unsupported feature " + feature);
		}
	}

	@Override
	public boolean getFeature(String feature) {
		return FEATURE_PROCESS_NAMESPACES.equals(feature);
	}

	@Override
	public void setProperty(String property, Object value) throws XmlPullParserException {
		throw new XmlPullParserException("unsupported property " + property);
	}

	@Override
	public Object getProperty(String property) {
		return null;
	}

	@Override
	public void setInput(Reader in) {
		throw new UnsupportedOperationException("binary XML is read from a stream");
	}

	@Override
	public void setInput(InputStream inputStream, String inputEncoding) throws XmlPullParserException {
		try {
			// The encoding argument is ignored, because each string pool's flags decide between
			// UTF-8 and UTF-16.
			open(inputStream);
		} catch (IOException e) {
			throw new XmlPullParserException(e.toString());
		}
	}

	@Override
	public String getInputEncoding() {
		// Null because each string pool sets its own encoding.
		return null;
	}

	@Override
	public void defineEntityReplacementText(String entityName, String replacementText) {
		throw new UnsupportedOperationException("no entities in binary XML");
	}
}
