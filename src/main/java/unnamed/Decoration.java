/*
 * Draws a text label inside a widget, with the text set directly, looked up in a translation
 * table, or produced by a subclass's resolveText when an event arrives. paint wraps the text to
 * the widget's width with wrapText, can center the lines vertically, and places each line
 * according to alignment and padding. wrapText breaks lines at spaces and uses findFitLength to
 * split words wider than a line. When verticallyCentered is false and truncate is set, it also
 * stops at the widget's height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Decoration extends Widget implements ActionHandler {
  public String text = null;
  public Font font = null;
  public int textColor = 0x0;
  public boolean verticallyCentered = true;
  /**
   * 1 centers each line horizontally, 2 right-aligns it inset by padding, and any other value
   * left-aligns it inset by padding.
   */
  public int alignment = 0;
  /**
   * Also the left or right inset that paint uses for non-centered alignments.
   */
  public int padding = 5;
  /**
   * Only honoured when verticallyCentered is false, because paint requests height-limited wrapping
   * only in that case.
   */
  public boolean truncate = false;

  public Decoration() {
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // Overrides the field's initial value.
    textColor = 0xffffffff;
  }

  public void setTruncate(boolean truncate) {
    this.truncate = truncate;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTextResource(int stringIndex) {
    setText(ServiceRegistry.getInstance().getTranslationTable().getTranslation(stringIndex));
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void setTextColor(int color) {
    textColor = color;
  }

  public void setVerticallyCentered(boolean verticallyCentered) {
    this.verticallyCentered = verticallyCentered;
  }

  public void paint(GraphicsContext g, Rect bounds) {
    // The clip state saved here is reapplied at the end of paint, so the clip narrowed to `bounds`
    // for the text does not carry over to later drawing.
    final Rect clipData = ClipState.save(g);
    super.paint(g, bounds);
    ClipState.apply(bounds, g);

    g.setColor(textColor);
    g.setFont(font);

    if (text != null) {
      Vector strings;

      // Every other combination passes ignoreHeight true, so all wrapped lines are kept.
      if(!verticallyCentered && truncate) {
        strings = wrapText(text, this.bounds.width, false);
      } else {
        strings = wrapText(text, this.bounds.width, true);
      }

      int margin = 0;
      if(verticallyCentered) {
        // For example, a height of 40 and two lines of a 12-pixel font give (40 - 24) / 2 = 8.
        // When the lines are taller than the widget, the margin is negative and the text starts
        // above the top edge.
        margin = (this.bounds.height - (strings.size() * font.getHeight())) /2;
      }

      for (int x = 0; x < strings.size(); x++) {
        final String s = (String) strings.elementAt(x);
        switch (alignment) {
          case 1:
            g.drawString(s, this.bounds.x + this.bounds.width/2, this.bounds.y + margin + x * font.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);
            break;
          case 2:
            g.drawString(s, this.bounds.x + this.bounds.width - padding, this.bounds.y + margin + x * font.getHeight(),
                    Graphics.TOP | Graphics.RIGHT);
            break;
          default:
            g.drawString(s, this.bounds.x + padding, this.bounds.y + margin + x * font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            break;
        }
      }
    }

    ClipState.apply(clipData, g);
  }

  /**
   * For example, text that wraps to 3 lines with a 14-pixel font measures 42. This uses the same
   * wrapping as paint, with no height limit.
   */
  public int measureHeight(String text, int width) {
    return measureWrappedHeight(text, width, true);
  }

  public int measureWrappedHeight(String text, int width, boolean ignoreHeight) {
    return wrapText(text, width, ignoreHeight).size() * font.getHeight();
  }

  /**
   * Splits on spaces within width - 2 * padding (100 and 5 give 90). With `ignoreHeight` false, a line ends
   * in "..." once another line would not fit in this widget's own height (rather than in the
   * `width` argument).
   */
  public Vector wrapText(String text, int width, boolean ignoreHeight) {
    Vector result = new Vector();
    boolean cutoff = false;

    int pos = 0;
    String line = "";
    String word = "";

    // Each pass takes one space-terminated word; pos is the index just after the last consumed
    // space.
    while(text.indexOf(' ', pos) != -1 && !cutoff) {
      word = text.substring(pos, text.indexOf(' ', pos));

      if(font.stringWidth(line) + font.stringWidth(word) <= width - padding - padding) {
        line += word + ' ';
      }
      else {
        // A word wider than a whole line gets a space inserted at its fit length, for example
        // "abcdefghij" with fit length 6 becomes "abcdef ghij". The loop then repeats without
        // advancing pos, so the shorter piece is measured again.
        if(font.stringWidth(word) >= width - padding - padding) {
          int cutLength = findFitLength(width - padding - padding - font.stringWidth(line), word);
          text = text.substring(0, pos + cutLength) + " " + text.substring(pos + cutLength);
          continue;
        }
        else if(!ignoreHeight && (bounds.height < (result.size() + 2) * font.getHeight()) && (text.indexOf(' ', pos) != -1)) {
          // Out of vertical space with words remaining: truncate this line and stop
          line = ClipState.fitText(line, font.stringWidth(line) - font.stringWidth("..."), font, true);
          // Ends the loop and also skips the last-word handling below.
          cutoff = true;
        }
        // The full line is stored, and the word that did not fit starts the next line.
        result.addElement(line);
        line = word + ' ';
      }
      // Uses the possibly rewritten text, so a space inserted above counts as a word boundary.
      pos = text.indexOf(' ', pos) + 1;
    }

    // Lets extract the last word
    // NOTE: cutoff can be true even if there are no words left to add
    if(cutoff == false) {
      // The text after the last space; this is the whole text when it contains no space.
      word = text.substring(pos);
      if(font.stringWidth(line) + font.stringWidth(word) <= width - padding - padding) {
        result.addElement(line + word);
      }
      else if(font.stringWidth(word) > width - padding - padding) {
          // We got a too long word!
          int cutLength = findFitLength(width - padding - padding - font.stringWidth(line), word);
          // The final word is too wide: the first piece fills what is left of the current line,
          // and the rest is cut into line-wide chunks.
          result.addElement(line + word.substring(0, cutLength));

          word = word.substring(cutLength);

          // Cont. if we got a too long word
          while(font.stringWidth(word) > width - padding - padding) {
            cutLength = findFitLength(width - padding - padding, word);
            result.addElement(word.substring(0, cutLength));
            word = word.substring(cutLength);
          }
          if(!word.equals("")) {
            result.addElement(word);
          }
      }
      else {
        // The word fits on a line of its own but not after the current line, so two lines are
        // emitted.
        result.addElement(line);
        result.addElement(word);
      }
    }
    return result;
  }

  /**
   * Adds characters until the prefix is wider than width. It returns the full length when the
   * whole word fits. Otherwise it returns the overflowing index minus one: with 10-pixel
   * characters and a width of 35, the fourth character overflows, so the result is 2.
   */
  public int findFitLength(int width, String longWord) {
    int i;
    StringBuffer temp = new StringBuffer("");

    for(i = 0; i < longWord.length(); ++i) {
      temp.append(longWord.charAt(i));
      if(font.stringWidth(temp.toString()) > width) {
        --i;
        break;
      }
    }
    // Prevent some trouble if i = -1
    if(i < 0) {
      // Happens when even the first character is too wide, which would otherwise give -1.
      return 0;
    }
    return i;
  }


  public void setAlignment(int align) {
    this.alignment = align;
  }

  /**
   * Only replaces the text; no repaint is requested here.
   */
  public void onEvent(EventDispatcher eventDispatcher) {
    text = resolveText(eventDispatcher);
  }

  public abstract String resolveText(EventDispatcher eventDispatcher);
}
