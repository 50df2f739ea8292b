/*
 * Parses an XML document held in a byte array one character at a time and reports it to an
 * XmlEventListener as onDocumentStart, onElement and onDocumentEnd events. parse first decodes the
 * bytes, decoding again with the encoding named in the XML header when there is one, then feeds
 * each character into buffer and branches on the current state. The fields carry the parse between
 * characters: open tag names on elementStack, the current tag's name, attributes and collected
 * text, and an optional raw copy in rawCapture. An element without children is reported at its end
 * tag with its text, possibly empty; one with children is reported with null text when its first
 * child starts. Each closing tag is then reported under its name prefixed with '/', while
 * self-closing elements get a single event. Malformed input throws IllegalArgumentException.
 */
package talnolor;

import de.talnolor.utils.ByteArrayTools;

import java.util.Hashtable;
import java.util.Stack;

public final class RssLegacyReader {
	/**
	 * Parser states held in state. WAIT_DOCUMENT_START is set only by the constructor and is left
	 * on the first character parsed, so onDocumentStart fires once per reader.
	 */
	private final static int START 				= 0;
	private final static int TAG_START 			= 1;
	private final static int DOCTYPE 			= 2;
	private final static int DOCTYPE_SUBSET 	= 3;
	private final static int PROLOG_COMMENT 	= 4;
	private final static int PROCESSING_INST 	= 5;
	private final static int BODY 				= 6;
	private final static int BODY_CHECKED 		= 7;
	private final static int BODY_COMMENT 		= 8;
	private final static int BODY_CDATA 		= 9;
	private final static int BODY_END_TAG 		= 10;
	private final static int WAIT_START_TAG 	= 11;
	private final static int WAIT_TAG 			= 12;
	private final static int CHECK_COMMENT 		= 13;
	private final static int END_TAG 			= 14;
	private final static int IDENTIFIER 		= 15;
	private final static int AWAIT_ATT_NAME 	= 16;
	private final static int ATTRIBUTE_NAME 	= 17;
	private final static int AWAIT_EQUALS 		= 18;
	private final static int AWAIT_ATT_VAL_Q 	= 19;
	private final static int ATTRIBUTE_VAL 		= 20;
	private final static int ATTRIBUTE_VAL_SINGLE = 21;
	private final static int WAIT_DOCUMENT_START = 22;
	private final static int WAIT_DOCUMENT_END 	= 23;
	
	/**
	 * Attributes of the tag being read, created fresh for each tag; a repeated attribute name
	 * keeps its last value.
	 */
	public Hashtable attributes;
	public String xmlText;
	public String tagName;
	public String attributeName;
	/**
	 * Decoded text and CDATA of the current element; set to "" when a start tag closes and to null
	 * once the element is reported.
	 */
	public String bodyText = null;
	public int state;
	/**
	 * Names of open elements, innermost on top; created at document start.
	 */
	public Stack elementStack;
	/**
	 * Characters seen since the last reset that matters to the current state; many states test
	 * only its start or its end.
	 */
	public StringBuffer buffer;
	/**
	 * When a caller sets this, every further character is copied into it until an end tag read in
	 * END_TAG closes the last open element.
	 */
	public StringBuffer rawCapture = null;
	public XmlEventListener listener;
	
	public RssLegacyReader(XmlEventListener listener) {
		this.listener = listener;
		this.state = WAIT_DOCUMENT_START;
		this.buffer = new StringBuffer();
	}
	
	/**
	 * This replaces the five XML entities, "&#8211;" as "-", and "&nbsp;" as char 160. It also
	 * decodes hex and decimal references by casting to char, so values above 0xFFFF wrap. A
	 * numeric reference that won't parse is dropped but still consumed up to its ';'. Any other
	 * '&' is kept as is.
	 */
	public static String unescapeXml(String text) {
		StringBuffer sb = new StringBuffer();
		int pos = 0;
		do {
			// Each pass copies the literal run up to the next '&', or to the end, then handles one
			// reference starting there.
			int nPos = text.indexOf('&', pos);
			if (nPos < 0) {
				nPos = text.length();
			}
			sb.append(text.substring(pos, nPos));
			if (text.startsWith("&amp;", nPos)) {
				sb.append('&');
				nPos += 5;
			} else
			if (text.startsWith("&lt;", nPos)) {
				sb.append('<');
				nPos += 4;
			} else
			if (text.startsWith("&gt;", nPos)) {
				sb.append('>');
				nPos += 4;
			} else
			if (text.startsWith("&apos;", nPos)) {
				sb.append("\'");
				nPos += 6;
			} else
			if (text.startsWith("&quot;", nPos)) {
				sb.append("\"");
				nPos += 6;
			} else
			if (text.startsWith("&#8211;", nPos)) {
				sb.append("-");
				nPos += 7;
			} else
			if (text.startsWith("&nbsp;", nPos)) {
				sb.append((char)160);
				nPos += 6;
			} else
			if (text.startsWith("&#x", nPos) && text.indexOf(';', nPos) > -1) {
				int end = text.indexOf(';', nPos);
				int charValue = -1;
				try {
					charValue = Integer.parseInt(text.substring(nPos+3, end), 16);
				} catch (Exception e) {
					;
				}
				if (charValue != -1) {
					sb.append((char)(charValue));
				}
				nPos = end+1;
			} else
			if (text.startsWith("&#", nPos) && text.indexOf(';', nPos) > -1) {
				int end = text.indexOf(';', nPos);
				int charValue = -1;
				try {
					charValue = Integer.parseInt(text.substring(nPos+2, end));
				} catch (Exception e) {
					;
				}
				if (charValue != -1) {
					sb.append((char)(charValue));
				}
				nPos = end+1;
			} else
			if (text.startsWith("&", nPos)) {
				// unescaped ampersand, keep it literally
				sb.append("&");
				nPos++;
			}
			
			// Stops once the read position reaches the end; an empty input returns "" after one
			// pass.
			if (nPos < text.length()) {
				pos = nPos;
			} else {
				return sb.toString();
			}
		} while (true);
	}
	
	/**
	 * Compares from the last char backwards; a suffix longer than data is never found.
	 */
	public static boolean endsWith(StringBuffer data, String what) {
		if (what.length() > data.length()) {
			return false;
		}
		for (int i = 0; i < what.length(); i++) {
			if (what.charAt(what.length() - i - 1) != data.charAt(data.length() - i - 1)) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Exact match: the lengths must be equal before any chars are compared.
	 */
	public static boolean contentEquals(StringBuffer data, String what) {
		if (what.length() != data.length()) {
			return false;
		}
		for (int i = 0; i < what.length(); i++) {
			if (what.charAt(i) != data.charAt(i)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Copies the chars from index from up to, but not including, index to; from must not exceed
	 * to.
	 */
	public static String substring(StringBuffer data, int from, int to) {
		char[] buf = new char[to-from];
		data.getChars(from,to,buf,0);
		return new String(buf);
	}
	
	/**
	 * Strips every char up to and including the space, control chars included, from both ends in
	 * place.
	 */
	public static void trimBuffer(StringBuffer buffer) {
		while (buffer.length() != 0 && buffer.charAt(0) <= ' ') {
			buffer.deleteCharAt(0);
		}
		while (buffer.length() != 0 && buffer.charAt(buffer.length()-1) <= ' ') {
			buffer.deleteCharAt(buffer.length()-1);
		}
	}

	public final void parse(byte[] data) {
		String xml;

		// try !!first!! UTF8 String
		try {			
			// UTF-8 is tried first; the bytes are read as ISO text only if that throws.
			xml = ByteArrayTools.getUTF8String(data);
		}
		// UTF8-String fehlgeschlagen
		catch (Exception e)	{			
			xml = ByteArrayTools.getISOString(data);
		}
		
		int headerIndex = xml.indexOf("<?");
		// When "?>" is missing, headerEndIdx is -1 + 2 = 1. The header is then used only if "<?"
		// sits at 0, in which case it is just "<", yields no encoding and leaves xml unchanged.
		int headerEndIdx = xml.indexOf("?>") + 2;
		if (headerIndex > -1 && headerEndIdx > headerIndex) {
			String xmlHeader = xml.substring(headerIndex, headerEndIdx);
			int encodingIndex = xmlHeader.indexOf("encoding");
			String encoding = null;
			// The value is taken from between the first two double quotes after "encoding".
			if (encodingIndex > 0) {
				int quoteStart = xmlHeader.indexOf("\"", encodingIndex);
				int quoteEnd = xmlHeader.indexOf("\"", quoteStart + 1);
				if (quoteStart > -1 && quoteEnd > quoteStart) {
					encoding = xmlHeader.substring(quoteStart + 1, quoteEnd);
				}
			}
			if (encoding != null) {
				try {
					// This decodes the original bytes again with the declared charset. If the
					// name is unknown, the exception is swallowed and xml keeps its first
					// decoding, still including any text before the header.
					String decoded = new String(data, encoding);
					xml = decoded.substring(Math.max(decoded.indexOf("<?"), 0));
				} catch (Exception e) {
				}
			} else {
				// With no declared encoding, any text before "<?" is dropped.
				xml = xml.substring(headerIndex);
			}
		}

		xmlText = xml;
		
		// Each char goes into buffer, and into rawCapture when set, and then moves the state
		// machine by at most one state.
		for (int i = 0; i < xmlText.length(); i++) {
			char c = xmlText.charAt(i);
			if (state == WAIT_DOCUMENT_START) {
				state = START;
				listener.onDocumentStart();
				elementStack = new Stack();
			}

			buffer.append(c);
			if (rawCapture != null) {
				rawCapture.append(c);
			}
			// extend buffer if necessary
			if (buffer.capacity() - buffer.length() < 5) {
				StringBuffer oldBuffer = buffer;
				buffer = new StringBuffer(buffer.length()+2048).append(oldBuffer.toString());
			}		
			if (rawCapture != null && rawCapture.capacity() - rawCapture.length() < 5) {
				StringBuffer oldBuffer = rawCapture;
				rawCapture = new StringBuffer(rawCapture.length()+2048).append(oldBuffer.toString());
			}		

			// Before the first tag only whitespace is allowed; trimming on each char keeps buffer
			// empty until '<' arrives.
			if (state == START) {
				// skip whitespace
				trimBuffer(buffer);
				if (contentEquals(buffer, "<")) {
					state = TAG_START;
				} else if (buffer.length() != 0) {
					throw new IllegalArgumentException("Expected < at beginning of XML Stream found "+ buffer);
				}
			} else
			if (state == TAG_START) {
				trimBuffer(buffer);
				if (contentEquals(buffer, "<?")) {
					state = PROCESSING_INST;
				} else 
				if (contentEquals(buffer, "<!--")) {
					state = PROLOG_COMMENT;
				} else
				if (contentEquals(buffer, "<!DOCTYPE")) {
					state = DOCTYPE;
				} else
				if (buffer.length() == 2 && Character.toLowerCase(c) != Character.toUpperCase(c)) {
					state = IDENTIFIER;
				} else
				if (buffer.length() > 10) {
					throw new IllegalArgumentException("Found "+ buffer+ " instead of tag at beginning of XML Stream");
				}				
			} else
			if (state == PROCESSING_INST) {
				if (endsWith(buffer, "?>")) {
					state = START;
					buffer.setLength(0);
				}
			} else
			if (state == PROLOG_COMMENT) {
				if (endsWith(buffer, "-->")) {
					state = START;
					buffer.setLength(0);
				}				
			} else 
			if (state == DOCTYPE) {
				if (endsWith(buffer, ">")) {
					state = START;
					buffer.setLength(0);
				} else if (endsWith(buffer, "[")) {
					state = DOCTYPE_SUBSET;
					buffer.setLength(0);
				}				
			} else 
			if (state == DOCTYPE_SUBSET) {
				if (endsWith(buffer, "]")) {
					state = DOCTYPE;
					buffer.setLength(0);
				}				
			} else 
			if (state == IDENTIFIER) {
				// Self-closing tag without attributes: the name lies between '<' and "/>", so
				// "<br/>" gives "br". It gets one event with an empty attribute table and is not
				// pushed; at top level it also ends the document.
				if (endsWith(buffer, "/>")) {
					tagName = substring(buffer, 1, buffer.length() - 2);
					attributes = new Hashtable();
					listener.onElement(tagName, attributes, null);
					tagName = null;
					attributes = null;
					if (elementStack.size() == 0) {						
						listener.onDocumentEnd();
						state = WAIT_START_TAG;
					} else {
						state = WAIT_START_TAG;
					}
					buffer.setLength(0);
				} else if (c == '>') {
					tagName = substring(buffer, 1, buffer.length()-1);
					attributes = new Hashtable();
					elementStack.push(tagName);
					state = BODY;
					buffer.setLength(0);
					bodyText = "";
				} else if (c <= ' ') {
					tagName = substring(buffer, 1, buffer.length()-1);
					attributes = new Hashtable();
					state = AWAIT_ATT_NAME;
				}
			} else 
			if (state == AWAIT_ATT_NAME) {				
				if (endsWith(buffer, "/>")) {
					listener.onElement(tagName, attributes, null);
					tagName = null;
					attributes = null;
					if (elementStack.size() == 0) {
						listener.onDocumentEnd();
						state = WAIT_START_TAG;
					} else {
						state = WAIT_START_TAG;
					}
					buffer.setLength(0);
				} else if (c == '>') {
					elementStack.push(tagName);
					state = BODY;
					buffer.setLength(0);
					bodyText = "";
				} else if (Character.toLowerCase(c) != Character.toUpperCase(c)) {
					buffer.setLength(0);
					buffer.append(c);
					state = ATTRIBUTE_NAME;
				}
			} else
			if (state == ATTRIBUTE_NAME) {
				if (c == '=') {
					// The name is buffer minus the '=' just added, so "href=" gives "href".
					attributeName = substring(buffer, 0, buffer.length()-1);
					state = AWAIT_ATT_VAL_Q;
					buffer.setLength(0);
				} else if ( c <= ' ') {
					attributeName = substring(buffer, 0, buffer.length()-1);
					state = AWAIT_EQUALS;
				} 
			} else
			if (state == AWAIT_EQUALS) {
				if (c == '=') {
					state = AWAIT_ATT_VAL_Q;
					buffer.setLength(0);
				} else if (c > ' ') {
					// After a name and whitespace, only more whitespace or '=' may follow.
					throw new IllegalArgumentException("Awaiting '=' in "+ tagName + " " + attributeName);
				} 
			} else
			if (state == AWAIT_ATT_VAL_Q) {
				if (c == '\"') {
					state = ATTRIBUTE_VAL;
					buffer.setLength(0);
				} else if (c == '\'') {
					state = ATTRIBUTE_VAL_SINGLE;
					buffer.setLength(0);
				} else if (c > ' ') {
					throw new IllegalArgumentException("Awaiting \" or \' in "+ tagName + " " + attributeName);
				} 
			} else
			if (state == ATTRIBUTE_VAL) {
				if (c == '\"') {
					// buffer was reset at the opening quote, so it holds the value plus the
					// closing quote. The quote is cut off before unescaping, so a&amp;b becomes
					// a&b.
					attributes.put(attributeName, unescapeXml(substring(buffer, 0, buffer.length()-1)));
					attributeName = null;
					buffer.setLength(0);
					state = AWAIT_ATT_NAME;
				}
			} else
			if (state == ATTRIBUTE_VAL_SINGLE) {
				if (c == '\'') {
					attributes.put(attributeName, unescapeXml(substring(buffer, 0, buffer.length()-1)));
					attributeName = null;
					buffer.setLength(0);
					state = AWAIT_ATT_NAME;
				}
			} else
			if (state == WAIT_START_TAG) {
				// Between elements only whitespace is allowed, so text after a child element
				// throws. In "<a><b/>x</a>" the 'x' after "<b/>" ends up here.
				trimBuffer(buffer);
				if (contentEquals(buffer, "<")) {
					state = WAIT_TAG;
				} else if (buffer.length() != 0) {
					throw new IllegalArgumentException("Expected beginning of tag found "+ buffer);
				}
			} else
			if (state == WAIT_TAG) {
				trimBuffer(buffer);
				if (contentEquals(buffer, "<!--")) {
					state = CHECK_COMMENT;
				} else if (contentEquals(buffer, "</")) {
					state = END_TAG;
				} else if (buffer.length() == 2 && Character.toLowerCase(c) != Character.toUpperCase(c)) {
					state = IDENTIFIER;
				} else if (buffer.length() > 4) {
					throw new IllegalArgumentException("Found "+ buffer + " instead of tag");
				}
			} else
			if (state == CHECK_COMMENT) {
				if (endsWith(buffer, "-->")) {
					state = WAIT_START_TAG;
					buffer.setLength(0);
				}
			} else
			if (state == END_TAG) {
				if (c == '>') {
					// Closes an element that had child elements, so its start was already reported
					// and only the '/' event is sent, with the raw capture if it just completed.
					// Stack.peek on an empty stack throws EmptyStackException, so a stray end tag
					// at top level fails here.
					String endTag = substring(buffer, 2,buffer.length()-1).trim();
					if (!endTag.equals(elementStack.peek())) {
						throw new IllegalArgumentException("End tag "+endTag+" != expected tag " + elementStack.peek());
					}
					String rawXml = null;
					// The size is checked before pop, so the raw capture completes only if the
					// closed element is the last open one. It is trimmed back by the end-tag text
					// held in buffer.
					if (rawCapture != null && elementStack.size() == 1) {
						rawCapture.setLength(rawCapture.length() - buffer.length());
						rawXml = rawCapture.toString();
						rawCapture = null;
					}
					elementStack.pop();
					listener.onElement("/" + endTag, null, rawXml);
					if (elementStack.size() == 0) {
						listener.onDocumentEnd();
						state = WAIT_START_TAG;
					} else {
						state = WAIT_START_TAG;
					}
					buffer.setLength(0);
				}
			} else
			// element body or other child elements
			if (state == BODY) {
				// A '<' ends the current text run: the run is unescaped and added to bodyText, and
				// buffer restarts as "<" so what follows can be classified. While rawCapture is
				// set, text chars are cleared from buffer one by one, so bodyText gets no text
				// from them.
				if (c == '<') {
					bodyText = bodyText + unescapeXml(substring(buffer, 0, buffer.length()-1));
					buffer.setLength(0);					
					buffer.append(c);
					state = BODY_CHECKED;	
				} else {
					if (rawCapture != null) {
						buffer.setLength(0);
					}
				}				
			} else
			if (state == BODY_CHECKED) {
				if (contentEquals(buffer, "<!--")) {
					state = BODY_COMMENT;
				} else if (contentEquals(buffer, "</")) {
					state = BODY_END_TAG;
				} else if (contentEquals(buffer, "<![CDATA[")) {
					buffer.setLength(0);
					state = BODY_CDATA;
				} else
				// <bold>
				if (buffer.length() == 2 && Character.toLowerCase(c) != Character.toUpperCase(c)) {					
					// A child start tag: the parent is reported now with null text, dropping any
					// text read so far. Its name and attributes are released before the child's
					// name is read.
					bodyText = null;
					listener.onElement(tagName, attributes, null);
					tagName = null;
					attributes = null;
					state = IDENTIFIER;
				} else if (buffer.length() > 10) {
					throw new IllegalArgumentException("Found "+ buffer + " instead of tag or entity in body of "+tagName);
				}				
			} else
			if (state == BODY_END_TAG) {
				if (c == '>') {
					// Closes an element with no child elements, so its start event carries the
					// collected text. For example, "<title>A &amp; B</title>" gives ("title",
					// attributes, "A & B") and then "/title" with null attributes and null text.
					String endTag = substring(buffer, 2,buffer.length()-1).trim();
					if (!endTag.equals(elementStack.peek())) {
						throw new IllegalArgumentException("End tag "+endTag+" != expected tag " + elementStack.peek());
					}
					elementStack.pop();
					listener.onElement(tagName, attributes, bodyText);
					tagName = null;
					attributes = null;
					bodyText = null;
					listener.onElement("/" + endTag, null, null);
					if (elementStack.size() == 0) {
						listener.onDocumentEnd();
						state = WAIT_START_TAG;
					} else {
						state = WAIT_START_TAG;
					}
					buffer.setLength(0);
				}
			} else
			if (state == BODY_COMMENT) {
				// Text around a body comment is joined, so "a<!--x-->b" yields "ab".
				if (endsWith(buffer, "-->")) {
					state = BODY;
					buffer.setLength(0);
				}
			} else
			if (state == BODY_CDATA) {
				// CDATA content is added without unescaping. buffer was cleared at "<![CDATA[", so
				// cutting the last 3 chars leaves just the content, for example "a<b" from
				// "<![CDATA[a<b]]>".
				if (endsWith(buffer, "]]>")) {
					bodyText += substring(buffer, 0, buffer.length()-3);
					state = BODY;
					buffer.setLength(0);
				}
			} else
			// only whitespace may follow the end of the document
			if (state == WAIT_DOCUMENT_END) {
				trimBuffer(buffer);
				if (buffer.length() != 0) {
					throw new IllegalArgumentException("Found "+ buffer + " after XML ends");
				}
			}
		}
	}
}
