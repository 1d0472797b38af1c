/*
 * Fixed pixel geometry for a 240 by 320 screen, shared as public static Rect and Size values. Many
 * entries are derived from earlier ones and are read during class loading, so the textual order of
 * these initializers matters. The screen splits into a 54-pixel header, a 244-pixel content area
 * and a 22-pixel footer (54 + 244 + 22 = 320). final only fixes the reference. Several names share
 * one Rect object, and Rect fields can be changed in place, as ScrollPanel does with bounds.y, so
 * such a change shows through every alias.
 */
package unnamed;

public class LayoutConstants {
    public static final Rect screenRect = new Rect(0,0,240,320);
    /**
     * A separate object with the screen's values, so changing one does not change the other.
     */
    public static final Rect fullScreenRect = new Rect(screenRect.x, screenRect.y, screenRect.width, screenRect.height);
    public static final Size cornerOffset = new Size(10,10);
    public static final Size iconSize = new Size(18,21);
    public static final Rect borderInset = new Rect(4,4,-6,-6);
    /**
     * Not final. Its y of 54 sits under the header, and its height of 320 - 54 - 22 = 244 ends at
     * the footer's top. Later fields copy its values or its object at class load.
     */
    public static Rect contentRect = new Rect(0, 54, screenRect.width, screenRect.height - 54 - 22);
    /**
     * The TV screen's video: under the 24-pixel header, above its EPG area and channel bar (298 -
     * 63 - 80 = 155), height 131.
     */
    public static Rect videoRect = new Rect(0, 24, screenRect.width, 131);
    /**
     * contentRect's 240 by 244 size, placed at the origin.
     */
    public static Rect contentFullRect = new Rect(0, 0, contentRect.width, contentRect.height);
    /**
     * The screen minus the footer: 240 by 298.
     */
    public static Rect mainRect = new Rect(0, 0, screenRect.width,
                                               screenRect.height - 22);
    /**
     * Inset 6 on each side of mainRect, giving width 240 - 12 = 228. Its y of 298 - 63 = 235 puts
     * its bottom on mainRect's bottom.
     */
    public static Rect bottomBarRect = new Rect(6,mainRect.height - 63,mainRect.width - 6 - 6,63);
    public static Rect thumbRect = new Rect(0,0,61,61);
    /**
     * titleRect starts at x 71 and is 228 - 71 = 157 wide, so it reaches bottomBarRect's right
     * edge.
     */
    public static Rect iconRect = new Rect(7,7,49,49),
    titleRect = new Rect(71,22,bottomBarRect.width - 71,20);
    public static Rect iconBounds = new Rect(0,0,iconSize.width,iconSize.height);
    public static Rect headerRect = new Rect(0,0,screenRect.width,54),
    statusRect = new Rect(0,0,screenRect.width,24),
    badgeRect = new Rect(2,0,40,32),
    labelRect = new Rect(46,5,152,20),buttonRect = 
            new Rect(179,34,58,20);
    /**
     * footerRect's y is 54 + 244 = 298, so it ends at 320. leftButtonRect is 112 wide.
     * rightButtonRect starts at 90 and is 150 wide, ending at 240. dialogButtonRect is centred at
     * x 35, 60 pixels above the bottom.
     */
    public static Rect footerRect = new Rect(0,contentRect.y + contentRect.height,screenRect.width,22),
    leftButtonRect = new Rect(4,2,screenRect.width / 2 - 8,18),
    rightButtonRect = new Rect(screenRect.width / 2 - 30,2,
                                     screenRect.width / 2 + 30,18),
    dialogButtonRect = new Rect((screenRect.width - 170) / 2,
             screenRect.height - 60,170,23);
    /**
     * Recomputes contentRect's y of 54 and height of 244 from the header and footer, as a separate
     * object.
     */
    public static Rect listRect = new Rect(0,headerRect.y + headerRect.height,screenRect.width,
                                               screenRect.height - headerRect.height - footerRect.height);
    /**
     * The same object as videoRect, captured at class load. videoRect is not final, so
     * reassigning it later does not change videoRectAlias.
     */
    public static final Rect videoRectAlias = videoRect;
    /**
     * lowerRect covers the last 80 pixels of mainRect, starting at y 298 - 80 = 218.
     */
    public static final Rect lowerRect = new Rect(0,mainRect.height - 80,
                                                  mainRect.width,80),
                                                  panelRect = new Rect(3,0,234,73),
    thumbLargeRect = new Rect(16,5,61,61),
    thumbSmallRect = new Rect(23,12,49,49),
    iconLargeRect = new Rect(16,5,iconSize.width,iconSize.height), 
    cardRect = new Rect(87,2,134,60);
    public static final Size cardSize = new Size(135,70);
    public static final Rect itemRect = new Rect(0,0,134,18),
                                   rowRect = new Rect(0,17,134,18);
    public static final Rect captionRect = new Rect(0,35,106,13),
    subCaptionRect = new Rect(87,47,106,13);

    public static final Rect arrowRect = new Rect(117,5,7,5),
                                   arrowRectLower = new Rect(117,63,7,5),
    dotRect = new Rect(11,33,4,8),
    dotRectRight = new Rect(225,33,4,8);

    /**
     * searchRect is 176 wide from x 32, leaving 32 pixels on each side. bottomAreaRect repeats
     * contentRect's y of 54 and height of 244. scrollbarRect starts at y 56, two pixels below the
     * header.
     */
    public static final Rect smallRect = new Rect(0,0,headerRect.width,headerRect.height),
    searchRect = new Rect(32,4,screenRect.width - 64,27), 
    pinRect = new Rect(93,94,55,15),
    bodyRect = new Rect(16,46,213,80),
    textRect = new Rect(10,24,198,22), bottomPanelRect = new Rect(0,206,240,89),
    bottomAreaRect = new Rect(0,smallRect.height,contentRect.width,screenRect.height - smallRect.height - footerRect.height),
    scrollbarRect = new Rect(231,2 + headerRect.height, 5, 240);
    
    /**
     * hintRect and hint2Rect start at y 244, the content height, and have zero height. checkRect's
     * x of 220 - 20 = 200 is measured inside tipRect's width.
     */
    public static final Rect separatorRect = new Rect(10,40,210,10),
                                   hintRect = new Rect(6,contentRect.height,228,0),
                                   tipRect = new Rect(4,0,220,24), hint2Rect = new Rect(10,contentRect.height,220,0), 
                                   tipSmallRect = new Rect(5,0,210,24), checkRect = new Rect(tipRect.width - 20,7,10,10);
    public static final Size checkSize = new Size(40,12);
    /**
     * contentRef is the contentRect object itself, not a copy. innerRect is 238 wide and 244 - 46
     * = 198 high.
     */
    public static final Rect contentRef = contentRect, innerRect = new Rect(2,46,contentRef.width - 2,contentRef.height - 46);
    /**
     * iconFrameRect is iconBoxRect grown by one pixel on each side: it starts at 6,4 and is 51 by
     * 51.
     */
    public static final Rect iconBoxRect = new Rect(7,5,49,49),
                                   iconFrameRect = new Rect(iconBoxRect.x - 1,iconBoxRect.y - 1,
                                                             iconBoxRect.width + 2,iconBoxRect.height + 2),
                                   menuItemRect = new Rect(65,12,166,20),
                                   menuItemRect2 = new Rect(65,31,166,20);
                                
    private static final Size markerSize = new Size(9,20);
    public static final Rect galleryRect = new Rect(12,74,219,210),
    chevronRect = new Rect(12,30,16,16), captionLongRect = new Rect(34,29,167,20),
    captionShortRect = new Rect(7,8,85,20);
    public static final Rect captionRightRect = new Rect(103,10,106,10);
    public static final Rect listPanelRect = new Rect(2,59,208,138);
    /**
     * Starts one marker width (9) in and is 208 - 18 - 4 = 186 wide, leaving a marker's width on
     * both sides of listPanelRect.
     */
    public static final Rect listInnerRect = new Rect(markerSize.width,5,listPanelRect.width - 2 * markerSize.width - 4,122);
    public static final Rect fieldLabelRect = new Rect(8,12,100,18);
    public static final Rect fieldValueRect = new Rect(33,34,185,18);
    public static final Rect fieldIconRect = new Rect(14,33,16,16);
    public static final Rect fieldHintRect = new Rect(110,14,106,13);
    public static final Size itemSize = new Size(227,61);
    public static final Rect gridScreenRect = new Rect(0,0,contentRect.width,contentRect.height);
    public static final Rect gridHeaderRect = new Rect(2,2,236,32);
    public static final Rect gridRect = new Rect(6,7,210,210);
    public static final Rect sideBarRect = new Rect(231,23,5,227);
    public static final Size gridSize = new Size(61,61);
    
    public static final Size iconOffset = new Size(7,7),
                             zeroOffset = new Size(0,0);
    
    /**
     * Same values as gridRect and gridSize, but held in separate objects.
     */
    public static final Rect channelGridRect = new Rect(6,7,210,210);
    public static final Size channelCellSize = new Size(61,61);
    public static final Rect channelGridScrollRect = new Rect(231,12,5,228);
    /**
     * Margins are symmetric: 16 on both sides of 240, and a height of 244 - 36 = 208 leaves 18
     * above and below.
     */
    public static final Rect messageRect = new Rect(16,18,208,contentRect.height - 36);
    public static final Rect detailScreenRect = new Rect(0,0,contentRect.width,contentRect.height);
    public static final Rect detailTopRect = new Rect(8,5,225,49);
    public static final Rect detailMiddleRect = new Rect(8,57,225,130);
    public static final Rect detailBottomRect = new Rect(8,190,225,49);
    public static final Rect logoRect = new Rect(0,9,44,32);
    public static final Rect logoGapRect = new Rect(0,13,0,22);
    public static final Rect infoRect = new Rect(5,5,215,54);
    public static final Rect infoTitleRect = new Rect(10,63,205,20);
    public static final Rect infoTextRect = new Rect(8,83,205,40);
    public static final Rect innerInset = new Rect(2,2,-4,-4);
    public static final Rect pageRect = new Rect(2,10,contentRect.width - 2,contentRect.height);
    public static final Rect pageHeaderRect = new Rect(0,0,contentRect.width,10);
    public static final Rect channelRowIconRect = new Rect(7,7,49,49),channelRowTitleRect = new Rect(61,12,153,20),channelRowSubtitleRect = new Rect(61,31,153,20);
    
    /**
     * Not final; 227 matches the width of itemSize and largeIconSize.
     */
    public static int bannerWidth = 227;
    /**
     * flagRect and flagRectWide start 9 pixels into headRect, at x 13 and y 3. listRowRect reuses
     * subheadRect's y of 12. screenCopyRect copies contentRect's values into a new object, and
     * innerScreenRect is 238 by 244 - 32 = 212.
     */
    public static final Rect headRect = new Rect(4,3,232,35),
                                   subheadRect = new Rect(45,12,185,22),
    flagRect = new Rect(headRect.x + 9,headRect.y,27,35),
    flagRectWide = new Rect(headRect.x + 9,headRect.y,34,35),
    listBodyRect = new Rect(16,53,208,contentRect.height - 70),
    listRowRect = new Rect(10,subheadRect.y,220,22), 
    screenCopyRect = new Rect(contentRect.x,contentRect.y,contentRect.width,contentRect.height),
    innerScreenRect = new Rect(2,32,screenCopyRect.width - 2,screenCopyRect.height - 32);
    public static final Size largeIconSize = new Size(227,61);
    
    /**
     * bundlePageIconFrameRect puts a one-pixel border around bundlePageIconRect (6,4, 51 by 51).
     * bottomFrameRect repeats innerRect's values (2,46, 238 by 198).
     */
    public static final Rect rowIconRect = new Rect(7,7,49,49),bundleRowTitleRect = new Rect(62,12,127,20),
    bundleRowSubtitleRect = new Rect(62,31,153,20),
    bundleRowCountIconRect = new Rect(190,9,32,22),
    
    bundleRowCountRect = new Rect(190,11,32,22),bundlePageTitleRect = new Rect(65,12,166,20),
    bundlePageDetailsRect = new Rect(65,31,166,20),bundlePageIconRect = new Rect(7,5,49,49),
    bundlePageIconFrameRect = new Rect(bundlePageIconRect.x - 1,bundlePageIconRect.y - 1,bundlePageIconRect.width + 2,bundlePageIconRect.height + 2),
    bottomFrameRect = new Rect(2,46,screenCopyRect.width - 2,screenCopyRect.height - 46),
    
    infoPanelTitleRect = new Rect(62,12,153,20);
    
    /**
     * All three share objects with bundleRowSubtitleRect, rowIconRect and listBodyRect.
     */
    public static final Rect infoPanelDetailRect = bundleRowSubtitleRect,rowIconAlias = rowIconRect, listAlias = listBodyRect;
}
