package talnolor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;

import androidx.transition.AutoTransition;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeClipBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeScroll;
import androidx.transition.ChangeTransform;
import androidx.transition.Explode;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Builds a transition from a transition XML file that is already open: the standard transition
 * tags (fade, changeBounds, slide, explode, changeTransform, changeClipBounds,
 * changeImageTransform, changeScroll, autoTransition), transitionSet with nested transitions, and
 * a targets element whose target entries name view ids (android:targetId).
 */
public final class TransitionXmlInflater {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final Context context;

    public TransitionXmlInflater(Context context) {
        this.context = context;
    }

    /**
     * Reads the transitions at the parser's current depth. With a parent set, each transition is
     * added to it and the parent is returned; otherwise the (last) transition read is returned.
     */
    public Transition inflateTransition(XmlPullParser parser, AttributeSet attrs, Transition parent)
            throws XmlPullParserException, IOException {
        Transition transition = null;
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("targets".equals(name)) {
                if (parent == null) {
                    throw new InflateException("targets must be inside a transition");
                }
                readTargets(parser, attrs, parent);
                continue;
            }
            Transition created = create(name, attrs);
            if (created == null) {
                throw new InflateException("Unknown scene name: " + name);
            }
            // Reads the children: nested transitions of a set, or the targets of a transition.
            inflateTransition(parser, attrs, created);
            transition = created;
            if (parent instanceof TransitionSet) {
                ((TransitionSet) parent).addTransition(created);
                transition = null;
            } else if (parent != null) {
                throw new InflateException("Could not add transition to another transition.");
            }
        }
        return parent != null ? parent : transition;
    }

    private Transition create(String name, AttributeSet attrs) {
        switch (name) {
            case "fade":
                return new Fade(context, attrs);
            case "changeBounds":
                return new ChangeBounds(context, attrs);
            case "slide":
                return new Slide(context, attrs);
            case "explode":
                return new Explode(context, attrs);
            case "changeImageTransform":
                return new ChangeImageTransform(context, attrs);
            case "changeTransform":
                return new ChangeTransform(context, attrs);
            case "changeClipBounds":
                return new ChangeClipBounds(context, attrs);
            case "autoTransition":
                return new AutoTransition(context, attrs);
            case "changeScroll":
                return new ChangeScroll(context, attrs);
            case "transitionSet":
                return new TransitionSet(context, attrs);
            default:
                return null;
        }
    }

    private void readTargets(XmlPullParser parser, AttributeSet attrs, Transition transition)
            throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG && "target".equals(parser.getName())) {
                // The attribute set reads the attributes of the parser's current tag.
                int id = attrs.getAttributeResourceValue(ANDROID_NS, "targetId", 0);
                if (id != 0) {
                    transition.addTarget(id);
                }
            }
        }
    }
}
