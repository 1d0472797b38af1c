/*
 * Reads the elements inside one server dialog and turns them into widgets. handle walks
 * pull-parser events and counts nesting depth, keeping the open slot, form, link and text in
 * locals that are set on start tags and cleared on end tags. Each drawn element is attached to the
 * innermost open link or form, or else straight to the open slot. The slots are collected in
 * document order. After the loop, handle picks a default path, builds the UserDialog and matches
 * it against the slots, and getDialog hands that dialog out.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a server dialog from a user_dialog (or userDialog) element. The markup is SVG-like:
 * <pre>
 * &lt;user_dialog name="" title="" path="#main"&gt;
 *   &lt;slot name="main" mode="blank|ticker|text|image|form" layout="full|split" tag="#next" index="0"&gt;
 *     &lt;text&gt;ticker or text&lt;/text&gt;  |  &lt;image x y width height xlink:href caption/&gt;  |
 *     &lt;form x y width height title="left key" caption="right key"&gt;
 *       &lt;rect x y width height rx ry fill stroke opacity/&gt;  &lt;circle r cx cy .../&gt;
 *       &lt;ellipse rx ry cx cy .../&gt;  &lt;line x1 y1 x2 y2 stroke/&gt;  &lt;image .../&gt;
 *       &lt;text x y text-anchor="start|middle|end" fill display&gt;TEXT&lt;/text&gt;
 *       &lt;input id="" value=""/&gt;
 *       &lt;a xlink:href="URL" param="name" source="#inputId"&gt;
 *         &lt;mtv:closeDialog/&gt; &lt;mtv:closeApp/&gt; &lt;mtv:browse xlink:href=""/&gt; &lt;mtv:download xlink:href=""/&gt;
 *         shapes, texts and images; display="inline" shows one only while the link is focused,
 *         display="block" only while it is not
 *       &lt;/a&gt;
 *     &lt;/form&gt;
 *   &lt;/slot&gt;
 * &lt;/user_dialog&gt;
 * </pre>
 * Coordinates are those of the screen (plain numbers, px, or % of the enclosing element); colours
 * are colour names. The dialog shows the slots chained from path (default: the first slot) through
 * each slot's tag. handle starts on the dialog's start tag and stops on its end tag without
 * reading past it.
 */
public class UserDialogParser extends ContentParser {
    /**
     * Stays null until handle runs; each call to handle replaces it.
     */
    private UserDialog dialog = null;

    public void handle(XmlPullParser parser) {
        Vector slots = new Vector();
        String name = parser.getAttributeValue(null, "name");
        String title = parser.getAttributeValue(null, "title");
        String path = parser.getAttributeValue(null, "path");
        ScreenSlot slot = null;
        DialogForm form = null;
        LinkElement link = null;
        VisibilityControl inline = null;
        VisibilityControl block = null;
        TextLabel text = null;
        // Counts only the dialog's descendants that are still open. For example, in user_dialog >
        // slot > /slot > /user_dialog the slot's start tag raises it to 1 and its end tag lowers
        // it to 0, so the dialog's end tag arrives at depth 0.
        int depth = 0;
        try {
            // Moving past the dialog's own start tag first keeps that tag out of the depth count.
            int eventType = parser.next();
            // Depth 0 is the dialog element itself, so its end tag ends the loop.
            while (eventType != XmlPullParser.END_DOCUMENT && !(eventType == XmlPullParser.END_TAG && depth == 0)) {
                if (eventType == XmlPullParser.START_TAG) {
                    depth++;
                    String element = parser.getName();
                    // An open link takes precedence over its form, so shapes inside an a element
                    // become the link's children. The parent's bounds are the reference area for
                    // relative coordinates; outside any form, the screen rectangle is used.
                    Widget parent = link != null ? (Widget) link : form;
                    Rect area = parent != null ? parent.getBounds() : new Rect(LayoutConstants.screenRect);
                    Widget item = null;
                    if ("slot".equals(element)) {
                        // A missing or non-numeric index leaves 0, because Integer.parseInt throws
                        // NumberFormatException for null as well as for bad text.
                        int index = 0;
                        try {
                            index = Integer.parseInt(parser.getAttributeValue(null, "index"));
                        } catch (NumberFormatException e) {
                        }
                        String slotName = parser.getAttributeValue(null, "name");
                        // A missing name becomes "" so that UserDialog.match can call equals on
                        // every slot name.
                        slot = new ScreenSlot(slotName == null ? "" : slotName,
                                parser.getAttributeValue(null, "mode"), parser.getAttributeValue(null, "layout"),
                                parser.getAttributeValue(null, "tag"), index);
                        slots.addElement(slot);
                    } else if ("form".equals(element)) {
                        // A form has no widget parent; it is attached to the slot directly below,
                        // and a form outside any slot is built but reaches no slot.
                        form = new DialogForm();
                        form.setBounds(BoundsParser.readBounds(parser, area));
                        form.title = parser.getAttributeValue(null, "title");
                        form.caption = parser.getAttributeValue(null, "caption");
                        AppController controller = ServiceRegistry.getInstance().getAppController();
                        // With no AppController registered, the handler is given a null session.
                        form.selectAction = new ClickHandler(controller == null ? null : controller.getDialogSession(), form);
                        if (slot != null) {
                            slot.getItems().addElement(form);
                        }
                    } else if ("a".equals(element)) {
                        // The inline and block groups are reset so that display groups never span
                        // two links.
                        link = new LinkElement();
                        link.setBounds(BoundsParser.readBounds(parser, area));
                        String href = parser.getAttributeValue(null, "xlink:href");
                        if (href != null) {
                            link.setBaseUrl(href);
                        }
                        link.setParamName(parser.getAttributeValue(null, "param"));
                        link.setSourceId(parser.getAttributeValue(null, "source"));
                        inline = null;
                        block = null;
                        if (form != null) {
                            // The link goes into the form twice: once as a child widget and once
                            // as one of the form's items.
                            form.addChild(link);
                            form.addItem(link);
                        }
                    } else if (element.startsWith("mtv:")) {
                        // Each mtv: element is stored as its full tag name plus all of its
                        // attributes on the open link. Outside a link it is ignored, but it still
                        // counts toward depth.
                        if (link != null) {
                            Hashtable values = new Hashtable();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            link.addEntry(new ParamSet(element, values));
                        }
                    } else if ("input".equals(element)) {
                        String id = parser.getAttributeValue(null, "id");
                        // Inputs outside a form, or without an id, are dropped. A repeated id
                        // replaces the earlier field in the Hashtable.
                        if (form != null && id != null) {
                            FormField field = new FormField();
                            field.value = parser.getAttributeValue(null, "value");
                            form.getFields().put(id, field);
                        }
                    } else if ("text".equals(element)) {
                        // The string itself arrives later in TEXT events, so the label stays open
                        // until its end tag.
                        text = new TextLabel();
                        text.setBounds(BoundsParser.readBounds(parser, area));
                        String anchor = parser.getAttributeValue(null, "text-anchor");
                        if (anchor != null) {
                            text.setTextAlign(anchor);
                        }
                        if (parser.getAttributeValue(null, "fill") != null) {
                            text.setColor(color(parser, "fill"));
                        }
                        item = text;
                    } else if ("image".equals(element)) {
                        ImageSprite image = new ImageSprite(BoundsParser.readBounds(parser, area),
                                parser.getAttributeValue(null, "xlink:href"), null, false);
                        image.caption = parser.getAttributeValue(null, "caption");
                        item = image;
                    } else if ("rect".equals(element) || "circle".equals(element) || "ellipse".equals(element)) {
                        OutlineDecor shape = new OutlineDecor();
                        if ("rect".equals(element)) {
                            shape.setBounds(BoundsParser.readBounds(parser, area));
                            // The rx and ry values are radii, so they are doubled into an arc
                            // size. For example, rx=4 and ry=6 give an 8x12 arc. A missing radius
                            // counts as 0.
                            shape.setArcSize(new Size(2 * number(parser, "rx"), 2 * number(parser, "ry")));
                        } else {
                            // For circle and ellipse the arc is taken from the computed bounds,
                            // not from attributes.
                            Rect bounds = BoundsParser.readShapeBounds(parser, area, element);
                            shape.setBounds(bounds);
                            shape.setArcSize(new Size(bounds.width, bounds.height));
                        }
                        if (parser.getAttributeValue(null, "fill") != null) {
                            shape.setFillColor(color(parser, "fill"));
                        }
                        if (parser.getAttributeValue(null, "stroke") != null) {
                            shape.setBorderColor(color(parser, "stroke"));
                        }
                        item = shape;
                    } else if ("line".equals(element)) {
                        LineDecor line = new LineDecor();
                        Vector points = BoundsParser.readLinePoints(parser, area);
                        // The two points read for x1/y1 and x2/y2 give the line's bounds.
                        line.setBounds(line.computeBounds((Size) points.elementAt(0), (Size) points.elementAt(1)));
                        if (parser.getAttributeValue(null, "stroke") != null) {
                            line.setColor(color(parser, "stroke"));
                        }
                        item = line;
                    }
                    // Forms, links, inputs and mtv: elements leave item null, since they are
                    // attached in their own branches. A drawn element with neither an open parent
                    // nor an open slot is dropped.
                    if (item != null) {
                        if (parent != null) {
                            parent.addChild(item);
                        } else if (slot != null) {
                            slot.getItems().addElement(item);
                        }
                        String display = parser.getAttributeValue(null, "display");
                        // Display groups exist only inside a link, and each group is created the
                        // first time it is needed. A grouped item is also still added as a child
                        // above, so it belongs both to its parent and to the group.
                        if (link != null && "inline".equals(display)) {
                            if (inline == null) {
                                inline = new VisibilityControl();
                                inline.setTag(display);
                                link.setInlineStyle(inline);
                            }
                            inline.addWidget(item);
                        } else if (link != null && "block".equals(display)) {
                            if (block == null) {
                                block = new VisibilityControl();
                                block.setTag(display);
                                link.setBlockStyle(block);
                            }
                            block.addWidget(item);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // The decrement comes after the loop condition has checked depth, which is why
                    // the dialog's own end tag is seen at depth 0.
                    depth--;
                    String element = parser.getName();
                    if ("text".equals(element)) {
                        // The size is recomputed only now, once the label's final text is set.
                        text.updateSize();
                        text = null;
                    } else if ("a".equals(element)) {
                        link = null;
                    } else if ("form".equals(element)) {
                        // Index 0 is selected only after every item of the form has been added.
                        form.setSelected(0);
                        form = null;
                    } else if ("slot".equals(element)) {
                        // After a slot closes, drawn elements outside any form are dropped until
                        // the next slot opens.
                        slot = null;
                    }
                } else if (eventType == XmlPullParser.TEXT && text != null) {
                    // Each TEXT event while a label is open replaces its text rather than
                    // appending to it. Text outside a label is ignored.
                    text.setText(parser.getText().trim());
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // A broken document keeps the slots read so far.
        }
        // The "#" prefix matches UserDialog.match, which strips the first character of the path; a
        // first slot named "main" gives "#main". With no slots the path stays null and nothing is
        // matched.
        if (path == null && slots.size() > 0) {
            path = "#" + ((ScreenSlot) slots.elementAt(0)).getName();
        }
        dialog = new UserDialog(name, title, path);
        dialog.match(slots);
    }

    /** The dialog built by handle. */
    public UserDialog getDialog() {
        return dialog;
    }

    /** A colour name with the element's opacity (default 1). */
    private static int color(XmlPullParser parser, String attribute) {
        // A missing opacity makes parseDouble throw, and the catch keeps the default of 1.0.
        double opacity = 1.0;
        try {
            opacity = Double.parseDouble(parser.getAttributeValue(null, "opacity"));
        } catch (Exception e) {
        }
        return ClipState.colorOf(parser.getAttributeValue(null, attribute), opacity);
    }

    /**
     * Returns 0 for a missing or non-numeric attribute, since parseInt(null) also throws
     * NumberFormatException.
     */
    private static int number(XmlPullParser parser, String attribute) {
        try {
            return Integer.parseInt(parser.getAttributeValue(null, attribute));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
