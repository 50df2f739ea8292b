/*
 * Reads a tracking XML resource into a map of StringNode entries keyed by element name and key
 * attribute, then links each entry to its parent entry. Elements without a non-empty key are not
 * stored. If parsing throws, the constructor clears the map so no partial result remains.
 */
package talnolor;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

public final class TrackingXmlParser {
   public final HashMap entries = new HashMap();

   public TrackingXmlParser(XmlResourceParser xmlParser) {
      try {
         this.parseAll(xmlParser);
      } catch (Exception e) {
         e.printStackTrace();
         this.entries.clear();
      }

   }

   /**
    * Returns null for an element with no non-empty key, without reading its content. Otherwise it
    * keeps the attributes and parses child start tags (event 2) up to this element's end tag
    * (event 3).
    */
   public static StringNode parseElement(XmlResourceParser parser) throws IOException, XmlPullParserException {
      StringNode result = new StringNode(parser.getName());
      boolean hasKey = false;

      String attrValue;
      int attrCount;
      String type;
      for(attrCount = 0; attrCount < parser.getAttributeCount(); ++attrCount) {
         type = parser.getAttributeName(attrCount);
         attrValue = parser.getAttributeValue(attrCount);
         if ("key".equals(type) && !TextUtils.isEmpty(attrValue)) {
            hasKey = true;
         }

         result.values.put(type, attrValue);
      }

      if (hasKey) {
         // read child elements until the end tag of this element
         for(int event = parser.next(); event != 3; event = parser.next()) {
            if (event == 2) {
               StringNode child = parseElement(parser);
               // One keyless child drops the whole element. Depth minus one here is this element's
               // depth, so the skip stops on this element's end tag, and each enclosing level then
               // skips to its own end tag the same way.
               if (child == null) {
                  // skip the rest of this element so the parser stops at its end tag
                  int depth = parser.getDepth() - 1;
                  while(parser.getEventType() != 3 || parser.getDepth() > depth) {
                     parser.next();
                  }

                  return null;
               }

               result.children.add(child);
            }
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Returns true if any stored key starts with "event" and contains clazz, so "start" matches
    * event_start. An empty map gives false.
    */
   public final boolean hasEventKey(String clazz) {
      Iterator keys = this.entries.keySet().iterator();

      String key;
      do {
         if (!keys.hasNext()) {
            return false;
         }

         key = (String)keys.next();
      } while(!key.startsWith("event") || !key.contains(clazz));

      return true;
   }

   public final void parseAll(XmlResourceParser parser) throws IOException, XmlPullParserException {
      for(int event = parser.getEventType(); event != 1; event = parser.next()) {
         if (event == 2) {
            String attrKey = parser.getName();
            if (!"tracking".equals(attrKey)) {
               StringNode element = parseElement(parser);
               if (element != null) {
                  // An element named event with key start is stored as event_start; a later
                  // element with the same name and key replaces it.
                  String entryKey = element.name + '_' + element.getValue("key");
                  this.entries.put(entryKey, element);
               }
            }
         }
      }

      Iterator nodes = this.entries.values().iterator();

      while(nodes.hasNext()) {
         StringNode node = (StringNode)nodes.next();
         String parentKey = node.getValue("parent");
         if (parentKey != null) {
            // The parent is looked up under the node's own element name, so an event node with
            // parent base links to event_base, or to null if that entry is missing.
            node.parent = findElement(node.name, parentKey);
         }
      }

   }

   public final StringNode findElement(String name, String key) {
      String typeSpec = name + '_' + key;
      return (StringNode)this.entries.get(typeSpec);
   }
}
